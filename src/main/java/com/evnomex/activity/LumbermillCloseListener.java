/*
 * Close-button handler for LumbermillActivity. It removes the activity from RequestSender
 * observers, cancels the "fivebuildupgrading" task in its timer, then finishes with
 * RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class LumbermillCloseListener implements OnClickListener {

	final LumbermillActivity activity;

	LumbermillCloseListener(LumbermillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.timer.cancel("fivebuildupgrading"); // 停止升级事件的定时服务
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
