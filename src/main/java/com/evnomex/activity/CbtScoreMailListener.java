package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evnomex.gameview.ActivityResultListener;

/**
 * Mail button of the military score info dialog: opens a new mail to the picked player.
 */
public class CbtScoreMailListener implements ActivityResultListener
{
	final SubPlyCbtScoreActivity activity;

	public CbtScoreMailListener(SubPlyCbtScoreActivity parent)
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
		bundle.putLong("id", data.getLongExtra("playerid", 0L));
		bundle.putString("name", data.getStringExtra("playername"));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
