/*
 * Turns message 4 into a call to refreshRemainTime on the handler's thread. Every other message is
 * ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class AutoSupplyHandler extends Handler {
	final AutoSupplyActivity activity;

	AutoSupplyHandler(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (4 == msg.what) {
			activity.refreshRemainTime();
		}
	}
}
