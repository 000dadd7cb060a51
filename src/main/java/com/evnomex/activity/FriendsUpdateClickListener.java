/*
 * Closes the friend detail dialog on the friends screen; nothing is sent or opened.
 */
package com.evnomex.activity;

import android.view.View;

public class FriendsUpdateClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendsUpdateClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.dismissFriendDialog();
	}
}
