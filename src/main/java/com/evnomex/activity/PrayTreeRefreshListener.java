/*
 * Opens the activity's buy dialog when the attached view is clicked.
 */
package com.evnomex.activity;

import android.view.View;

public class PrayTreeRefreshListener implements android.view.View.OnClickListener {

	final PrayTreeActivity activity;

	public PrayTreeRefreshListener(PrayTreeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.showBuyDialog();
	}

}
