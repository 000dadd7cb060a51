/*
 * Handler for LumbermillActivity that acts only on message code 4.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class LumbermillHandler extends Handler {

	final LumbermillActivity activity;

	public LumbermillHandler(LumbermillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// When enhanceDone is set the whole screen is reloaded instead of only updating the
			// countdowns.
			if (activity.enhanceDone) {
				activity.reload(); // 刷新界面
			} else {
				activity.updateCountdowns(); // 刷新倒计时
			}
			break;
		}
	}

}
