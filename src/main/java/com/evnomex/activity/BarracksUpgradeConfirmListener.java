/*
 * Sends an upgrade request for this barracks once the resources and the upgrade queue allow it. If
 * resources fall short, the screen is refreshed and nothing is sent. VIP players are checked
 * against renewUpgradeQueueLimit and other players against upgradeQueueLimit, each compared with
 * the number of building upgrades in progress.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class BarracksUpgradeConfirmListener implements OnClickListener {
	final BarracksUpgradeActivity activity;
	public BarracksUpgradeConfirmListener(BarracksUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(!this.activity.checkResources()) {
			this.activity.refresh();
		}else{
			int queueUse = GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades();
			boolean isRenewing = GameContext.getInstance().getPlayerInfo().isVip;
			UpgradeConfig uc = ConfigManager.getInstance().getUpgradeConfig(false);

			if(isRenewing) {
				// Example: a limit of 2 with 2 upgrades already running shows the full-queue toast
				// and returns without sending.
				if(queueUse >= uc.renewUpgradeQueueLimit) {
					Toast.makeText(this.activity, this.activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if(queueUse >= uc.upgradeQueueLimit) {
					Toast.makeText(this.activity, this.activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			City city = this.activity.gameData.getCity();
			// The trailing arguments are fixed. The last one sits in the slot where
			// BuildingUpgradeConfirmListener passes the building's type.
			RequestSender.sendUpgrade(
					this.activity.buildingId,
					city.cityId,
					1, 0, 0, 0, 13
			);
			this.activity.showNetDialog(this.activity.getString(R.string.upgradeRequesting));

		}
	}

}
