/*
 * Closes the envoy screen with RESULT_CANCELED and no data and removes it as a RequestSender
 * observer, both before finish().
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭按钮回调函数
 */
class EnvoyCloseClickListener implements android.view.View.OnClickListener {
    final EnvoyActivity activity;

	EnvoyCloseClickListener(EnvoyActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
