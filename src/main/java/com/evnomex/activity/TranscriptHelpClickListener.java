/*
 * Opens HelpDocumentActivity for a result with request code 0, with no extras, so the same help
 * opens from any view that uses this listener.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TranscriptHelpClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	TranscriptHelpClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
