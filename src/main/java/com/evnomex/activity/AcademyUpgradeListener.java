/*
 * Handles the academy's upgrade button. Nothing happens unless the activity's resource check
 * passes. It then counts the queued tech and array upgrades and compares that count with a VIP cap
 * or a regular cap. A reached cap shows a queue-full toast; otherwise it sends the upgrade request
 * and shows a waiting dialog.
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
 * AcademytechActivity的升级按钮事件监听器
 * 
 */

public class AcademyUpgradeListener implements View.OnClickListener{

	final AcademytechActivity activity;
	public AcademyUpgradeListener(AcademytechActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		if(activity.checkResources()){
			int queueCount =GameContext.getInstance().getMilitaryTaskManager().countTechAndArrayUpgrades();
			boolean vip=GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig ugradeConfig = ConfigManager.getInstance().getUpgradeConfig(false);
			// A count equal to the cap already blocks: with techLimit 2 and two queued upgrades,
			// the toast shows and no request goes out.
			if(vip){
				if(queueCount>=ugradeConfig.vipTechLimit){
					Toast.makeText(activity, activity.getString(R.string.techQueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else {
				if(queueCount>=ugradeConfig.techLimit){
					Toast.makeText(activity, activity.getString(R.string.techQueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			RequestSender.sendUpgrade(0L, GameContext.getInstance().getCity().cityId,2,activity.techKind, 0,0,0);
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}

}
