package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

/**
 * Prepares the strengthen prompt. It stores the material count needed and prices the next
 * strengthen level in gold before showing the text.
 */
public class EquipmentsStrengthenTipListener implements View.OnClickListener 
{
	final EquipmentsActivity activity;
	
	public EquipmentsStrengthenTipListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(View arg0) 
	{
		activity.cancelShowToast();
		// Stored on the activity because EquipStrengthenConfirmListener compares it with the owned
		// stock after the player confirms.
		activity.requiredCount = activity.strengthenData.count;
		// The table row is looked up for the level after the current one, keyed together with the
		// item's sellPrice.
		int basePrice = activity.configManager.getStrengthenTable(false).get(activity.strengthenLevel + 1,
				activity.selected.sellPrice).cost;
		// Integer math scales the base cost by successRate percent on top of 100. For example, 200
		// * (25 + 100) / 100 = 250.
		int goldCost = basePrice * (activity.selected.successRate + 100) / 100;					
		
		String eqName = activity.selected.name;
		String message;
		
		// Items at level 0 show no "+N" prefix. At level 3 the name reads "+3" followed by the
		// name.
		if (activity.strengthenLevel > 0)
		{
			message = activity.getString(R.string.StrengthenTip1) + "+" + activity.formatCount(activity.strengthenLevel) + eqName + activity.getString(R.string.StrengthenTip2)
							+ activity.formatCount(activity.requiredCount) + activity.getString(R.string.StrengthenTip3)
							+ activity.getString(R.string.StrengthenTip4) + activity.formatPrice(goldCost) + activity.getString(R.string.StrengthenTip5);			
		}
		else
		{
			message = activity.getString(R.string.StrengthenTip1) + eqName + activity.getString(R.string.StrengthenTip2)
							+ activity.formatCount(activity.requiredCount) + activity.getString(R.string.StrengthenTip3)
							+ activity.getString(R.string.StrengthenTip4) + activity.formatPrice(goldCost) + activity.getString(R.string.StrengthenTip5);
		}
		
		activity.showStrengthenTip(message);
	}

}
