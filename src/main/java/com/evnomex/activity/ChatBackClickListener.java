/*
 * Leaves the chat screen: it reports RESULT_CANCELED, stops observing RequestSender, cancels the
 * "talktimer" task and then finishes the activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

/**
 * 点返回按钮，结束聊天
 *
 */
class ChatBackClickListener implements OnClickListener {
	
	final ChatActivity activity;
	
	ChatBackClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
        // No data Intent is returned with the cancel result.
        activity.setResult(Activity.RESULT_CANCELED, null);
        RequestSender.removeObserver(activity);
        activity.timer.cancel("talktimer");
        activity.finish();
	}
}
