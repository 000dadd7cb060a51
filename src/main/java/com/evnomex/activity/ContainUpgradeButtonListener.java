/*
 * Handles the upgrade button of the contain upgrade screen. While an upgrade runs, it opens the
 * speedup screen for the building under request code 2. Otherwise, if the screen allows an upgrade
 * and the upgrade queue has room, it sends an upgrade request and shows the wait dialog.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class ContainUpgradeButtonListener implements View.OnClickListener
{
	final ContainUpgradeActivity activity;
	
	public ContainUpgradeButtonListener(final ContainUpgradeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The upgrading flag decides which of the two roles this button plays.
		if (activity.upgrading)
		{
			int speedupID = 4;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("speedupID", speedupID);
			bundle.putLong("speedupBuildingID", activity.buildingId);
			intent.putExtras(bundle);
			intent.setClass(activity, SpeedupActivity.class);
			activity.startActivityForResult(intent, 2);
		}
		else
		{
			long playerid = GameContext.getInstance().getCity().cityId;
			int upgradingSize = GameContext.getInstance().getMilitaryTaskManager().countBuildingUpgrades();
			
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			UpgradeConfig upgrdeconfig = ConfigManager.getInstance().getUpgradeConfig(false);
			// When canUpgrade returns false, the click does nothing.
			if (activity.canUpgrade())
			{
				// 根据是否vip判断升级队列是否已满。
				if (player.isVip)
				{
					// VIP players are limited by renewUpgradeQueueLimit, others by upgradeQueueLimit. A count at
					// or above the limit shows a toast and sends nothing. For example, with
					// upgradeQueueLimit 2 and 2 upgrades running, the request is refused.
					if (upgradingSize >= upgrdeconfig.renewUpgradeQueueLimit)
					{
						Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_LONG).show();
						return;
					}
				}
				else
				{
					if (upgradingSize >= upgrdeconfig.upgradeQueueLimit)
					{
						Toast.makeText(activity, activity.getString(R.string.UpqueueisfullTip), Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Sends the building id, the current city id and the building type, then shows the
				// wait dialog with the requesting text.
				RequestSender.sendUpgrade(activity.buildingId, GameContext.getInstance().getCity().cityId, 1, 6,
						0, 0, activity.buildingType);
				activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
			}
		}
	}
}
