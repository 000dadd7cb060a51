/*
 * Click handler that opens HelpDocumentActivity from the alliance creation screen with request
 * code 0, so any result comes back to that screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * help
 * 
 *
 */
class UnionCreateHelpListener implements View.OnClickListener {
	final UnionCreateActivity activity;

	UnionCreateHelpListener(final UnionCreateActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent attachIt = new Intent();
		attachIt.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(attachIt, 0);
	}
}
