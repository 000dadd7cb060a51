/*
 * Sends an upgrade request for the shown building once the resources and the upgrade queue allow
 * it. If resources fall short, the view is reloaded instead. VIP players are checked against
 * renewUpgradeQueueLimit and other players against upgradeQueueLimit. The building's own type is
 * passed as the last argument.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class BuildingUpgradeConfirmListener implements OnClickListener {
	final BuildingUpgradeActivity activity;
	public BuildingUpgradeConfirmListener(BuildingUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(!activity.checkResources()){
			activity.reloadView();
		}else{
			int queueUse = GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades();
			boolean isRenewing = GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig uc = ConfigManager.getInstance().getUpgradeConfig(false);

			if(isRenewing){
				// Example: VIP with renewUpgradeQueueLimit 3 and 3 upgrades running shows the
				// full-queue toast and sends nothing.
				if(queueUse >= uc.renewUpgradeQueueLimit){
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				if(queueUse >= uc.upgradeQueueLimit){
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			RequestSender.sendUpgrade(activity.buildingId, activity.gameManager.getCity().cityId, 1, 0, 0, 0, activity.building.type);
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));

		}
	}

}
