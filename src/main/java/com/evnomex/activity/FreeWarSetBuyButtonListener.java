/*
 * Handles the buy button of the free-war screen. Purchase is blocked while military tasks are
 * pending; otherwise current gold is read, the selected scheme's cost is stored in pendingState,
 * and one of three dialogs follows: pick a scheme, not enough gold, or confirm the purchase.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class FreeWarSetBuyButtonListener implements View.OnClickListener {

	final FreeWarSetActivity activity;

	public FreeWarSetBuyButtonListener(FreeWarSetActivity act) {
		activity = act;
	}
	
	
	
	public void onClick(View v) {
		
		if(GameContext.getInstance().getMilitaryTaskManager().hasPendingWork()){
			Toast toast = Toast.makeText(this.activity, this.activity.getString(R.string.tsCannotBuyFreeWar), Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		//get the current holding gold
		
		ResourceSyncThread resThread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount resourceAmout = new ResourceAmount();
		// Current gold comes from the resource sync thread registered under "generateres".
		resThread.readCurrent(resourceAmout);
		
		// -1 means no scheme is selected; pendingState then keeps its previous value and the first
		// branch below is taken.
		if (activity.selectedIndex != -1)
		{	
			
			VipScheme config = ConfigManager.getInstance().getFreeWarSchemeTable(false).getScheme(activity.selectedIndex);
			
			activity.pendingState = config.cost;
		}
		
		if (activity.selectedIndex == -1)
		{
			String noSelected = activity.getString(R.string.SelectFreeWarSchemeTip);
			activity.showConfirmDialog(noSelected);
			
		}
		else if (resourceAmout.gold < activity.pendingState)
		{
			String noEnoughGold = activity.getString(R.string.GoldLackTip);
			activity.showConfirmDialog(noEnoughGold);
			
		}
		else
		{
			//affirm caption
			String caption1 = activity.getString(R.string.FreeWarSetAffirmTip1);
			String caption2 = activity.getString(R.string.FreeWarSetAffirmTip2);
			// The cost sits between the two tip strings, so a cost of 50 gives tip1 + "50" + tip2.
			String affirmCaption = caption1 + activity.pendingState + caption2;
			activity.showOkDialog(affirmCaption);
		}

	}

}
