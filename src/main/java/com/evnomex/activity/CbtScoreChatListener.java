package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

/**
 * Chat button of the military score info dialog: opens the chat with the picked player.
 */
public class CbtScoreChatListener implements ActivityResultListener
{
	final SubPlyCbtScoreActivity activity;

	public CbtScoreChatListener(SubPlyCbtScoreActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		Intent intent = new Intent();
		intent.putExtra("playerid", data.getLongExtra("playerid", 0L));
		intent.putExtra("playername", data.getStringExtra("playername"));
		intent.setClass(activity, ChatActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
