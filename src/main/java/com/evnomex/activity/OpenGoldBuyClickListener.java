/*
 * Launches GoldBuyActivity from the resource-info screen with request code 0, so ResInfoActivity
 * receives its result when it closes.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OpenGoldBuyClickListener implements View.OnClickListener
{
	final ResInfoActivity activity;
	
	public OpenGoldBuyClickListener(ResInfoActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, GoldBuyActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
