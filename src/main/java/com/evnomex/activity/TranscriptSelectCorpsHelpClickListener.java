/*
 * Opens HelpDocumentActivity from the corps selection screen for a result with request code 0. No
 * extras are passed.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TranscriptSelectCorpsHelpClickListener implements View.OnClickListener {

	final TranscriptSelectCorpsActivity activity;
	
	TranscriptSelectCorpsHelpClickListener(TranscriptSelectCorpsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
