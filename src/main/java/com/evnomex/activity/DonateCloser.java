/*
 * Close button handler for the donation screen: sets a cancelled result with no data, unregisters
 * the activity from RequestSender, then finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭捐献界面. 
 */
class DonateCloser implements View.OnClickListener {
	final UnionResourceDonateActivity activity;
	
	DonateCloser(UnionResourceDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
