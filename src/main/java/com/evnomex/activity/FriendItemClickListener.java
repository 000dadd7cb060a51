/*
 * Opens the friend detail dialog for a tapped list entry.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.View;

import com.evnomex.game.ActorData;

public class FriendItemClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendItemClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
        // The position comes from the view's id, not from its tag as in the other friend list
        // handlers.
        int pos = v.getId();
        ActorData info = activity.dataManager.getFriends().getActorAt(pos);
        Log.e("", "the dialog is created !");
        activity.showFriendDialog(info, pos);
	}

}
