/*
 * Builds the sell confirmation text from the selected item's name, a fixed "(x1)" quantity and its
 * icon field, then shows it.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class EquipmentsSellOutTipListener implements View.OnClickListener 
{
	final EquipmentsActivity activity;
	
	public EquipmentsSellOutTipListener(EquipmentsActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View arg0) 
	{
		String message = activity.getString(R.string.sellOutTip1) + activity.selected.name + "(x1)"
				+ activity.getString(R.string.sellOutTip2) 
				+ activity.selected.icon 
				+ activity.getString(R.string.bigcomma)
				+ activity.getString(R.string.sellOutTip3);
		
		activity.showSellTip(message);
	}

}
