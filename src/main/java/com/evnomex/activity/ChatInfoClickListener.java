/*
 * Receives the result of the chat screen's player menu and opens the mail reply screen addressed
 * to that player. The player's id and name arrive in the result intent and are repackaged as
 * extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnomex.gameview.ActivityResultListener;

public class ChatInfoClickListener implements ActivityResultListener {
	final ChatActivity activity;

	public ChatInfoClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Opens the mail screen to write to the player picked in the player menu.
	 */
	public void onActivityResult(int resultCode, Intent data) {
		Intent intent = new Intent();
		intent.setClass(activity, MailreplyActivity.class);
		Bundle bundle = new Bundle();
		// Mail type 5 is the same value the military score mail button uses for a new mail to a
		// player.
		bundle.putInt("mailtype", 5);
		bundle.putLong("id", data.getLongExtra("playerid", 0L));
		bundle.putString("name", data.getStringExtra("playername"));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
