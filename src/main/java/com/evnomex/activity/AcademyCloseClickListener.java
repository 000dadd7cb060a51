/*
 * Closes the tech screen. The screen stops receiving server messages, then finishes with
 * RESULT_CANCELED and no data.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class AcademyCloseClickListener implements View.OnClickListener {
	final AcademytechActivity activity;

	AcademyCloseClickListener(AcademytechActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
