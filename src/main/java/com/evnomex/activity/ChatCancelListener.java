package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ChatCancelListener implements OnClickListener {
	final ChatActivity activity;

	ChatCancelListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Cancel keeps the chat lines; the dialog closes by itself.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
