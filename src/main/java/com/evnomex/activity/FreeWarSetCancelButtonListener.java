/*
 * Handles the cancel button of the free-war screen by comparing current gold with the cancel fee,
 * entry 1 of the cancel table, then shows either a gold-shortage dialog or a tip dialog with the
 * fee.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class FreeWarSetCancelButtonListener implements View.OnClickListener {

	final FreeWarSetActivity activity;

	public FreeWarSetCancelButtonListener(FreeWarSetActivity act) {
		activity = act;
	}
	
	
	public void onClick(View v) {
		//get the current holding gold
		
		ResourceSyncThread resThread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount resourceAmout = new ResourceAmount();
		resThread.readCurrent(resourceAmout);
		
		//get the cost
		IntConfigItem config = ConfigManager.getInstance().getCancelFreeWarTable(false).get(1);
				
		// Equal amounts pass: with 20 gold and a fee of 20, the tip dialog is shown.
		if (resourceAmout.gold < config.value)
		{
			//warning caption
			String noEnoughGold = activity.getString(R.string.GoldLackTip);
			activity.showConfirmDialog(noEnoughGold);
			
		}
		else
		{
			//affirm caption
			String localCaption = activity.getString(R.string.CancelFreeWarTips);
			// The localized tip is a format string that receives the fee as its argument.
			String affirmCaption = String.format(localCaption, config.value);
			
			activity.showTipDialog(affirmCaption);
		}

	}

}
