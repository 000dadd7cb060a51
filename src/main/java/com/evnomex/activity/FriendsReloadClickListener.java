package com.evnomex.activity;

import android.view.View;

/**
 * A click opens the friends activity's invite dialog.
 */
public class FriendsReloadClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendsReloadClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.showInviteDialog();
	}

}
