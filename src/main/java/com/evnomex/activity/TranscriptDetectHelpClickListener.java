/*
 * Opens HelpDocumentActivity for a result with request code 0. No extras are passed, so the help
 * does not depend on which view was tapped.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TranscriptDetectHelpClickListener implements View.OnClickListener {

	final TranscriptDetectActivity activity;
	
	TranscriptDetectHelpClickListener(TranscriptDetectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
