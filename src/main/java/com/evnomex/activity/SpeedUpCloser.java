/*
 * Close button handler for the speed-up screen: unregisters the activity from RequestSender, sets
 * a cancelled result with no data and finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭按钮. 
 */
class SpeedUpCloser implements View.OnClickListener {
	final UnionSpeedUpActivity activity;
	
	SpeedUpCloser(UnionSpeedUpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();					
	}
}
