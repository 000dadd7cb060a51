/*
 * Builds the purchase prompt text for the selected item and shows it. The price is baseStat when
 * that is nonzero, otherwise maxStat, each followed by its own unit string.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class EquipmentsBuyTipListener implements View.OnClickListener
{
	final EquipmentsActivity activity;
	
	public EquipmentsBuyTipListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		String message = null;
		
		if (activity.selected.baseStat != 0)
		{
			message = activity.getString(R.string.BuyCommodityTip1) + activity.selected.name 
					+ activity.getString(R.string.BuyCommodityTip2) + activity.selected.baseStat 
					+ activity.getString(R.string.BuyCommodityTip3)
					+ activity.getString(R.string.BuyCommodityTip5);					
		}
		else if (activity.selected.maxStat != 0)
		{
			message = activity.getString(R.string.BuyCommodityTip1) + activity.selected.name 
					+ activity.getString(R.string.BuyCommodityTip2) + activity.selected.maxStat 
					+ activity.getString(R.string.BuyCommodityTip4)
					+ activity.getString(R.string.BuyCommodityTip5);	
		}
		
		activity.showBuyTip(message);
	}
}
