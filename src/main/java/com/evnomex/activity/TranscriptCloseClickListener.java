/*
 * Closes the transcript screen with RESULT_CANCELED. It also removes the activity from
 * RequestSender's observers before finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class TranscriptCloseClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	TranscriptCloseClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
        activity.finish();
	}
}
