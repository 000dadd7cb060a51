/*
 * Switches the chat screen to the private channel (chatType 0) and clears the personal unread
 * flag, updating the tab backgrounds before showing the channel.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 私聊选项卡点击事件
 *
 */
class ChatPrivateTabClickListener implements OnClickListener {
	final ChatActivity activity;
	
	ChatPrivateTabClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.personalUnread = false;
		activity.chatType = 0;
		activity.updateTabBackgrounds(activity.chatType);
		activity.showChannel(activity.chatType);
	}
}
