/*
 * Close-button handler for JibdoorActivity. It removes the activity from RequestSender observers,
 * cancels the "jibdoorupgrading" task in timerManager, then finishes with RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class JibdoorCloseListener implements OnClickListener {

	final JibdoorActivity activity;

	JibdoorCloseListener(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.timerManager.cancel("jibdoorupgrading"); // 停止升级事件的定时服务
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
