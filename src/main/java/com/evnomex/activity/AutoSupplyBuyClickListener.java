/*
 * Handles the buy button on the auto-supply screen. It compares the chosen scheme's gold cost with
 * the gold on hand, then shows either the charge prompt or a confirmation dialog. When supplyType
 * is 4, the gold is read from a copy of the alliance resources. Otherwise it is read from the
 * current value of the scheduler's "generateres" thread. The cost is kept in pendingGoldCost so
 * that later dialog handling can use it.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class AutoSupplyBuyClickListener implements OnClickListener {
	
	final AutoSupplyActivity activity;

	public AutoSupplyBuyClickListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int amount;
		if(4 == this.activity.supplyType)
		{
			ResourceStock result=new ResourceStock();
			GameContext.getInstance().getAllianceResources().copyTo(result);
			amount = (int) result.gold;
		}
		else
		{
			ResourceSyncThread thread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount resource = new ResourceAmount();
			thread.readCurrent(resource);
		    // The gold value is cast to int, so any fractional part is dropped before the
		    // comparison.
		    amount = (int) resource.gold;
		}
		
		// A value of -1 means no scheme has been picked, and the user is asked to pick one first.
		if(this.activity.selectedSchemeIndex != -1) {
			VipScheme config = ConfigManager.getInstance().getAutoSupplyTable(false).getScheme(this.activity.selectedSchemeIndex);
			this.activity.pendingGoldCost = config.cost;
			// Example: a cost of 50 with 30 gold on hand shows the lack-of-gold prompt. A cost
			// equal to the gold on hand passes.
			if(this.activity.pendingGoldCost > amount) {
				this.activity.showChargeDialog(this.activity.getString(R.string.accountLackTip));
			}else{
				String tip;
				if(4 == this.activity.supplyType)
				{
					tip = String.format(this.activity.getString(R.string.unionAutoSupplySetAffirmTip), this.activity.pendingGoldCost);
				}
				else
				{
					tip = String.format(this.activity.getString(R.string.autoSupplySetAffirmTip), this.activity.pendingGoldCost);
				}
				this.activity.showMessageDialog(tip);
			}

		}else {
			this.activity.showChargeDialog(this.activity.getString(R.string.selectAutoSupplySetSchemeTip));
		}
	}

}
