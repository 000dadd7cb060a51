package com.evnomex.activity;

import android.view.View;

/**
 * A click asks the friends activity to reload its friend list.
 */
public class FriendsReloadClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendsReloadClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.reloadFriends();
	}

}
