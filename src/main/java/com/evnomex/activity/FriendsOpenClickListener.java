/*
 * Closes the invite dialog on the friends screen; it sends no request and starts no screen.
 */
package com.evnomex.activity;

import android.view.View;

public class FriendsOpenClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendsOpenClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.dismissInviteDialog();
	}

}
