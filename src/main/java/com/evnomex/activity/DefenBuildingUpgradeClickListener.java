/*
 * Gates a defence building upgrade through three checks in order: the tech-level cap, then
 * resources, then queue length. Only when all three pass does it send the upgrade request and show
 * a waiting dialog. A failed cap or queue check toasts and returns, while a failed resource check
 * simply ends here with no message.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityDefenceLevel;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.TechData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * 升级队列按钮响应事件
 */
class DefenBuildingUpgradeClickListener implements View.OnClickListener {
    final DefenBuildingUpgradeActivity activity;

	DefenBuildingUpgradeClickListener(DefenBuildingUpgradeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		/// 须满足城防顾问的等级才能开始升级
		TechData techData = GameContext.getInstance().getPlayerTechs().getTech(8);
		// When tech 8 or its level row is missing, the cap is skipped entirely; with
		// maxBuildingLevel 10, level 10 is blocked and level 9 passes.
		if (techData != null) {
			CityDefenceLevel defenbd =
					ConfigManager.getInstance().getCityDefenceLevels(false).getLevel(techData.level);
			
			if (defenbd != null 
				&& activity.level >= defenbd.maxBuildingLevel) 
			{
				// 提示不满足建设城防的需求
				Toast.makeText(activity, activity.getString(R.string.lackCityDefenceLevel), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		int upqueueLevel = GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades();
		PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
		// 获取最大升级队列长度配置
		UpgradeConfig uc = ConfigManager.getInstance().getUpgradeConfig(false);
		// 先检测资源是否满足
		if (activity.checkResources()) {
			// 检查升级队列长度与升级部位
			if(playerInfo.isVip){	
				// The queue is full once the count reaches the limit. Players with
				// hasExtendedQueue use renewUpgradeQueueLimit instead of upgradeQueueLimit.
				if (upqueueLevel >= uc.renewUpgradeQueueLimit) {
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_LONG).show();
					return;
				}
			}	
			else{
				// Non-VIP players are held to upgradeQueueLimit; with a limit of 2, two upgrades
				// already counted fill the queue.
				if (upqueueLevel >= uc.upgradeQueueLimit) {
					Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_LONG).show();
					return;
				}
			}	
			// 发送升级请求
			long cityId = GameContext.getInstance().getCity().cityId;
			// The request goes out and the dialog shows only after every check above has passed.
			RequestSender.sendUpgrade(activity.buildingId, cityId, 1, 6, 0, 0,
					activity.buildingType);
			// 弹出对话框
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}
}
