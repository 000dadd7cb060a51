/*
 * Raises the exchange count by one, up to the treasure's count, and refreshes the shown count and
 * needed contribution.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeIncreaseListener implements OnClickListener
{
	final UnionTreasureExchangeActivity activity;
	
	ExchangeIncreaseListener(UnionTreasureExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		// When exchangeNum already equals treasure.count the click is ignored, so the count never
		// goes past the stock held.
		if(activity.exchangeNum < activity.treasure.count)
		{
			activity.exchangeNum++;
			activity.etExchangeNum.setText(Integer.toString(activity.exchangeNum));
			
			activity.refreshNeedContribution();
		}
	}
}
