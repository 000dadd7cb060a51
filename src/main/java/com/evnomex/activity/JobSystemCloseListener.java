/*
 * Close-button handler for JobSystemActivity. It sets RESULT_CANCELED, removes the activity from
 * RequestSender observers, then finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class JobSystemCloseListener implements OnClickListener {

	final JobSystemActivity activity;

	JobSystemCloseListener(JobSystemActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
