/*
 * Switches the chat screen to the alliance channel (chatType 2) when the player belongs to an
 * alliance, and always clears the alliance unread flag.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;

/**
 * 联盟选项卡点击事件
 *
 */
class ChatAllianceTabClickListener implements OnClickListener {
	final ChatActivity activity;
	
	ChatAllianceTabClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
		activity.allianceUnread = false;

		// An allianceId of 0 leaves the current channel and the tab backgrounds as they are.
		if (playerInfo.allianceId != 0) {
			activity.chatType = 2;
			activity.updateTabBackgrounds(activity.chatType);
			activity.showChannel(activity.chatType);
		}
	}
}
