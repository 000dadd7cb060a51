/*
 * Makes the player chosen in another screen the private-chat recipient. The name goes on the
 * select-player button, and playerid and playername are stored in that button's Intent, where
 * ChatSendClickListener reads them. A null result changes nothing.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

/**
 * 回收并设置对方名字
 *
 */
public class ChatPlayerResultListener implements ActivityResultListener {
	final ChatActivity activity;
	
	public ChatPlayerResultListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onActivityResult(int resultCode, Intent data) {
		if(data!=null)
		{
			Intent intent = activity.selectPlayerButton.getGmIntent();

			activity.selectPlayerButton.setText(data.getStringExtra("playername"));
			// A missing playerid extra stores 0, which ChatSendClickListener treats as no
			// recipient, so nothing is sent.
			intent.putExtra("playerid", data.getLongExtra("playerid", 0));
			intent.putExtra("playername", data.getStringExtra("playername"));
		}
	}
}
