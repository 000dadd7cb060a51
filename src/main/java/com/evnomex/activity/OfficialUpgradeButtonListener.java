/*
 * Handles the building upgrade button. A failed resource check only resets and refreshes the
 * activity. A passing check compares the building upgrade queue with a VIP cap or a regular cap,
 * then sends the upgrade request for activity.buildingId and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;

/**
 * 升级按钮事件监听器
 */

public class OfficialUpgradeButtonListener implements View.OnClickListener{

	final OfficialUpgradeActivity activity;
	public OfficialUpgradeButtonListener(OfficialUpgradeActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		if(!activity.checkResources()){
			activity.resetAndRefresh();
		}
		else {
			int queueCount =GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades();
			boolean vip=GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig ugradeConfig = ConfigManager.getInstance().getUpgradeConfig(false);
			// VIP players are capped by renewUpgradeQueueLimit and others by upgradeQueueLimit. A building queue count equal
			// to the cap blocks.
			if(vip){
				if(queueCount>=ugradeConfig.renewUpgradeQueueLimit){
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else {
				if(queueCount>=ugradeConfig.upgradeQueueLimit){
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The third argument is 1 and the fourth is 0 here, whereas the academy upgrade passes
			// 2 with its tech kind and a building id of 0.
			RequestSender.sendUpgrade(activity.buildingId, activity.gameSession.getCity().cityId,1,0,0,0,0);
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}
}
