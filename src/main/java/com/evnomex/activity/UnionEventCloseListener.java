/*
 * Click handler that closes the alliance event screen with RESULT_CANCELED, removing the activity
 * as a RequestSender observer before finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * close
 * 
 *
 */
class UnionEventCloseListener implements View.OnClickListener {
	final UnionEventActivity activity;

	UnionEventCloseListener(final UnionEventActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
