/*
 * Closes the corps selection screen with RESULT_CANCELED. It first removes the activity from
 * RequestSender's observers and then finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class TranscriptSelectCorpsCloseClickListener implements View.OnClickListener {

	final TranscriptSelectCorpsActivity activity;
	
	TranscriptSelectCorpsCloseClickListener(TranscriptSelectCorpsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
        activity.finish();
	}
}
