/*
 * Switches the chat screen to the world channel (chatType 1), updating the tab backgrounds before
 * showing the channel.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 世界选项卡点击事件
 *
 */
class ChatWorldTabClickListener implements OnClickListener {
	final ChatActivity activity;
	
	ChatWorldTabClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.chatType = 1;
		activity.updateTabBackgrounds(activity.chatType);
		activity.showChannel(activity.chatType);
	}
}
