/*
 * Closes the open buy dialog and drops the activity's reference to it. buyDialog must not be null
 * when this runs.
 */
package com.evnomex.activity;

import android.view.View;

class TranscriptDismissClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	TranscriptDismissClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.buyDialog.dismiss();
        activity.buyDialog = null;
	}
}
