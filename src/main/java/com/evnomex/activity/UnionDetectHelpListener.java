/*
 * Click handler that opens HelpDocumentActivity from the alliance detection screen with request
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
class UnionDetectHelpListener implements View.OnClickListener {
	final UnionDetectActivity activity;

	UnionDetectHelpListener(final UnionDetectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent attachIt = new Intent();
		attachIt.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(attachIt, 0);
	}
}
