/*
 * Checks the VIP scheme choice against the player's current gold before asking for confirmation.
 * It reads the current resources from the "generateres" ResourceSyncThread and looks up the
 * selected scheme's cost. It then shows one of three dialogs: a prompt to pick a scheme, a charge
 * prompt when gold is short, or a confirm dialog that names the cost.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.VipScheme;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class VIPSetAffirmClickListener implements View.OnClickListener{
	final VIPSetActivity activity;

	public VIPSetAffirmClickListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(View view){
		// The task is taken from the scheduler by name and cast, so it must be registered as a
		// ResourceSyncThread.
		ResourceSyncThread resSync = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount goldRes = new ResourceAmount();
		resSync.readCurrent(goldRes);
		// -1 means no scheme is checked; otherwise the cost of the chosen scheme becomes
		// selectedCount.
		if(activity.selectedScheme!=-1){
			VipScheme scheme = ConfigManager.getInstance().getVipSchemes(false).getScheme(activity.selectedScheme);
			activity.selectedCount = scheme.cost;
		}
		if(activity.selectedScheme==-1){
			activity.showChargeDialog(activity.getString(R.string.SelectVIPSetSchemeTip));
		}
		else if(goldRes.gold<activity.selectedCount){
			activity.showChargeDialog(activity.getString(R.string.GoldLackTip));
		}
		else{
			// The cost is placed between the two text resources.
			String str = activity.getString(R.string.VIPSetAffirmTip1)+activity.selectedCount+activity.getString(R.string.VIPSetAffirmTip2);
			activity.showConfirmDialog(str);
			return;
		}
	}
}
