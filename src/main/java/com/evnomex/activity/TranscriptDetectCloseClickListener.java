/*
 * Closes the detect screen and reports RESULT_CANCELED, with no data, to the screen that started
 * it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

class TranscriptDetectCloseClickListener implements View.OnClickListener {

	final TranscriptDetectActivity activity;
	
	TranscriptDetectCloseClickListener(TranscriptDetectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
        activity.finish();
	}
}
