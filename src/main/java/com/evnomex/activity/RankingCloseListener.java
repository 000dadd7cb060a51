/*
 * Closes the ranking screen with a cancelled result and no data.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

/**
 * Listener for close dialog
 * 
 * 
 */
class RankingCloseListener implements View.OnClickListener
{
	final RankingActivity activity;

	RankingCloseListener(RankingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
