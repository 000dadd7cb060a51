/*
 * Opens the detail dialog for one friend request. It uses the clicked view's id, not its tag, as
 * the index into the request list, and passes that index along with the actor.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.View;

import com.evnomex.game.ActorData;

public class ShowFriendRequestDialogClickListener implements View.OnClickListener
{
	final RequestFriendsActivity activity;
	
	public ShowFriendRequestDialogClickListener(RequestFriendsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		int id = v.getId();
		ActorData data = activity.gameContext.getFriendRequests().getActorAt(id);
		Log.e("", "the dialog is created !");
		activity.showFriendDetail(data, id);
	}
}
