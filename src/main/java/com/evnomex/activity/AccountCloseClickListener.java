/*
 * Closes the account management screen. It is removed as a server message observer before it
 * finishes with RESULT_CANCELED and no result data.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class AccountCloseClickListener implements View.OnClickListener {
	final AccountManageActivity activity;

	AccountCloseClickListener(AccountManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(AccountManageActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
