/*
 * Opens the friend requests screen from the friends screen, expecting a result back under request
 * code 1; no extras are passed.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class FriendRequestsOpenClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendRequestsOpenClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, RequestFriendsActivity.class);
		activity.startActivityForResult(intent, 1);		
	}

}
