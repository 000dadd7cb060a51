/*
 * Opens ChatActivity with the player whose id and name come back in a result Intent, passing both
 * on under the same extra keys they arrived with.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;

public class PrestigeChatListener implements ActivityResultListener
{
	final SubPlyPrestigeActivity activity;

	public PrestigeChatListener(SubPlyPrestigeActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		Intent intent = new Intent();
		// A missing playerid extra falls back to 0L, and a missing playername is passed on as
		// null.
		intent.putExtra("playerid", data.getLongExtra("playerid", 0L));
		intent.putExtra("playername", data.getStringExtra("playername"));
		intent.setClass(activity, ChatActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
