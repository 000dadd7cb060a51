/*
 * Leaves the free-war screen: removes the activity from the request sender's observers, cancels
 * the "freewarset" timer and finishes with a cancelled result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class FreeWarSetExitClickListener implements View.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetExitClickListener(FreeWarSetActivity act) {
		activity = act;
	}	

	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.timerManager.cancel("freewarset");
		activity.setResult(Activity.RESULT_CANCELED,null);
		activity.finish();

	}

}
