/*
 * Clears the stored history of the current channel when the dialog button is pressed, then redraws
 * every channel. chatType 1 clears world chat, 2 clears alliance chat, and any other value clears
 * the personal chat; which button was pressed is not checked.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evnomex.game.GameContext;

/**
 * 清空聊天记录监听器
 *
 */
class ChatLeaveDialogListener implements OnClickListener {
	final ChatActivity activity;
	
	ChatLeaveDialogListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	    ((activity.chatType == 1) ? GameContext.getInstance().getWorldChat() : ((activity.chatType == 2) ? GameContext.getInstance().getAllianceChat() : GameContext.getInstance().getPersonalChat())).clear();
	    activity.refreshAllChannels();
	}
}
