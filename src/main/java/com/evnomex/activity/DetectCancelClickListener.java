/*
 * Closes the detect screen with RESULT_CANCELED and no data, removing it as a RequestSender
 * observer before finish() is called.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭按钮点击事件
 */
class DetectCancelClickListener implements android.view.View.OnClickListener {
	final DetectActivity activity;

	DetectCancelClickListener(DetectActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
