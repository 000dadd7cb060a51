package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class ChatRefreshHandler extends Handler {
	final ChatActivity activity;

	ChatRefreshHandler(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Message 13, posted by scheduleScroll, scrolls the shown channel to its last line.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 13) {
			activity.scrollToBottom();
		}
	}
}
