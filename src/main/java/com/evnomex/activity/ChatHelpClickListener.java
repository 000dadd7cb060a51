/*
 * Chat screen button that opens the help document screen, started for a result with request code 0
 * from the chat activity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ChatHelpClickListener implements OnClickListener {
	final ChatActivity activity;

	ChatHelpClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
