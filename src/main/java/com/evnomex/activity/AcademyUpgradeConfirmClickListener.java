/*
 * Handles the confirm tap on the academy upgrade screen. With too few resources it only refreshes
 * the activity. Otherwise it checks the building-upgrade queue against a cap and, if there is
 * room, sends the upgrade request and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class AcademyUpgradeConfirmClickListener implements View.OnClickListener {

	final AcademyUpgradeActivity activity;

	public AcademyUpgradeConfirmClickListener(AcademyUpgradeActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// The shortfall path sends nothing and only calls refresh on the activity.
		if (!activity.hasEnoughResources()) {
			activity.refresh();
		} else {
			int queueCount = GameContext.getInstance().getMilitaryTaskManager()
					.countBuildingUpgrades();

			// The VIP flag decides which of the two limits from the upgrade config applies below.
			boolean useAlt = GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig upgradeConfig = ConfigManager.getInstance()
					.getUpgradeConfig(false);
			// useAltLimit picks the cap, renewUpgradeQueueLimit or upgradeQueueLimit. With 3 upgrades queued and a cap
			// of 3, the full-queue toast shows and nothing is sent.
			if (useAlt) {
				if (queueCount >= upgradeConfig.renewUpgradeQueueLimit) {
					Toast.makeText(activity,
							activity.getString(R.string.UpqueueisfullTip),
							Toast.LENGTH_SHORT).show();

					return;
				}
			} else if (queueCount >= upgradeConfig.upgradeQueueLimit) {
				Toast.makeText(activity,
						activity.getString(R.string.UpqueueisfullTip),
						Toast.LENGTH_SHORT).show();

				return;
			}

			RequestSender.sendUpgrade(activity.buildingId,
					activity.playerManager.getCity().cityId, 1, 0, 0, 0, 9);

			// The waiting dialog follows the send, and this listener never closes it.
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}
}
