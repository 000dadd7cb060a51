/*
 * Opens MailreplyActivity addressed to the player returned in a result Intent, with mail type 5
 * and the player's id and name in a Bundle.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnomex.gameview.ActivityResultListener;

public class RichMailListener implements ActivityResultListener
{
	final SubPlyRichActivity activity;

	public RichMailListener(SubPlyRichActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		Intent intent = new Intent();
		intent.setClass(activity, MailreplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mailtype", 5);
		// Keys are renamed for the mail screen, from playerid and playername to id and name, with
		// 0 when no id is present.
		bundle.putLong("id", data.getLongExtra("playerid", 0L));
		bundle.putString("name", data.getStringExtra("playername"));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
