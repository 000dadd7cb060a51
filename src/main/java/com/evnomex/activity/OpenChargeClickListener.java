/*
 * Opens ChargeActivity from the resource-info screen for a result, with request code 0, so the
 * return reaches ResInfoActivity's result handling.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.platform.ChargeActivity;

public class OpenChargeClickListener implements View.OnClickListener
{
	final ResInfoActivity activity;
	
	public OpenChargeClickListener(ResInfoActivity arg0)
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
