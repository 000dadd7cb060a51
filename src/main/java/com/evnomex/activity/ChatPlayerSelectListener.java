/*
 * Takes a chosen player and switches the chat screen to the private channel (chatType 0). It makes
 * that player the recipient by putting the name on the select-player button and the id and name in
 * its Intent; data must not be null here.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

/**
 * 选择玩家监听器
 *
 */
public class ChatPlayerSelectListener implements ActivityResultListener {
	final ChatActivity activity;
	
	public ChatPlayerSelectListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onActivityResult(int resultCode, Intent data) {
		Intent intent = activity.selectPlayerButton.getGmIntent();
		activity.chatType = 0;
		activity.updateTabBackgrounds(activity.chatType);
		activity.showChannel(activity.chatType);

		activity.selectPlayerButton.setText(data.getStringExtra("playername"));
        // A missing playerid extra stores 0, and a private send to 0 is refused.
        intent.putExtra("playerid", data.getLongExtra("playerid", 0));
        intent.putExtra("playername", data.getStringExtra("playername"));
	}
}
