/*
 * Closes the ActivityActivity screen. It is first removed from RequestSender's observers so it
 * gets no further server messages, then it finishes as cancelled.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class ActivityCloseClickListener implements View.OnClickListener {
	final ActivityActivity activity;

	ActivityCloseClickListener(ActivityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(ActivityActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
