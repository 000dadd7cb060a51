/*
 * Closes the market on click and reports RESULT_CANCELED, with no data, to the activity that
 * started it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

class MarketCloseListener implements View.OnClickListener
{
	final MarketActivity activity;
	
	MarketCloseListener(MarketActivity activity)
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
