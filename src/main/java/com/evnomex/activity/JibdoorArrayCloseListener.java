/*
 * Close-button handler for JibdoorArrayActivity. It removes the activity from RequestSender
 * observers, then finishes it with RESULT_CANCELED and no data.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class JibdoorArrayCloseListener implements OnClickListener {

	final JibdoorArrayActivity activity;

	JibdoorArrayCloseListener(JibdoorArrayActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
