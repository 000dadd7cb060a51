package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ChatClearClickListener implements OnClickListener {
	final ChatActivity activity;

	ChatClearClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Asks before the shown channel's lines are cleared.
	 */
	public void onClick(View v) {
		activity.showClearDialog();
	}
}
