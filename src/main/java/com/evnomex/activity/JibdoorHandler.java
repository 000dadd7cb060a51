/*
 * Handler that refreshes the activity's countdowns on message code 4 and ignores every other code.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class JibdoorHandler extends Handler {

	final JibdoorActivity activity;

	public JibdoorHandler(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Runs on the thread whose Looper was current when this handler was built.
		case 4:
			activity.refreshCountdowns(); // 刷新倒计时
			break;
		}
	}

}
