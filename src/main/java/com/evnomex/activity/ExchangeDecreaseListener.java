/*
 * Lowers the exchange count by one, never below 1, and refreshes the shown count and needed
 * contribution.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeDecreaseListener implements OnClickListener
{
	final UnionTreasureExchangeActivity activity;
	
	ExchangeDecreaseListener(UnionTreasureExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		// At 1 the click is ignored, so 2 goes to 1 but 1 stays 1.
		if(activity.exchangeNum > 1)
		{
			activity.exchangeNum--;
			activity.etExchangeNum.setText(Integer.toString(activity.exchangeNum));
			
			activity.refreshNeedContribution();
		}
	}
}
