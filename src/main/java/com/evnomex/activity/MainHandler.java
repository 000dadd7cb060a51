package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final BarracksActivity activity;

	MainHandler(BarracksActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Message 4, posted by timerCall once a second, counts the training and upgrade timers down.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			activity.refreshResidueTimes();
		}
	}
}
