package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * Upgrade-button handler for arrays. When canAfford is set, it counts the tech and array upgrades
 * already queued and checks them against UpgradeConfig's limit for VIP or normal players. A full
 * queue shows techQueueisfullTip. Otherwise it sends an upgrade request with the code 3 and
 * arrayType, then shows an upgrading dialog.
 */
public class JibdoorArrayUpgradeListener implements OnClickListener {

	final JibdoorArrayActivity activity;

	public JibdoorArrayUpgradeListener(JibdoorArrayActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		if (activity.canAfford) {
			
			int queueCount = GameContext.getInstance().getMilitaryTaskManager().countTechAndArrayUpgrades();
			boolean billing = GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig config = ConfigManager.getInstance()
					.getUpgradeConfig(false);
			// 收费玩家与普通玩家的升级队列上限不同
			if (billing) {
				// Reaching the limit blocks the request, e.g. a limit of 2 with 2 queued shows the
				// toast.
				if (queueCount >= config.renewUpgradeQueueLimit) {
					Toast.makeText(
							activity,
							activity.getString(R.string.techQueueisfullTip),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if (queueCount >= config.upgradeQueueLimit) {
					Toast.makeText(
							activity,
							activity.getString(R.string.techQueueisfullTip),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The city id comes from activity.gameData, and arrayType is the fifth argument.
			RequestSender.sendUpgrade(0L,
					activity.gameData.getCity().cityId, 3, 0,
					activity.arrayType, 0, 0); // 发送升级请求
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}

}
