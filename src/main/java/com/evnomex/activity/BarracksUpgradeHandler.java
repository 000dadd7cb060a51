package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class BarracksUpgradeHandler extends Handler {
	final BarracksUpgradeActivity activity;

	BarracksUpgradeHandler(BarracksUpgradeActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Message 4, posted by timerCall once a second, checks the resources against the cost again.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			activity.refresh();
		}
	}
}
