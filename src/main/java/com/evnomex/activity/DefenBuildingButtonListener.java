/*
 * Gives one button two roles on the defence building screen. While an upgrade runs, it opens the
 * speedup screen for the building under request code 2. Otherwise it opens the upgrade screen
 * under request code 1, passing the building's level, type and id.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.BuildingInfo;
import com.evnomex.game.GameContext;

class DefenBuildingButtonListener implements View.OnClickListener
{
	final DefenBuildingActivity activity;
	
	DefenBuildingButtonListener(final DefenBuildingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// 如果在升级中，此button将为加速button，否则为升级button.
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
			// The building is looked up by id in the current city; its level and type are read
			// without a null check, so the id must be found.
			BuildingInfo buildinginfo = GameContext.getInstance().getCity().findBuilding(activity.buildingId);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("level", buildinginfo.level);
			bundle.putInt("buildingtype", buildinginfo.type);
			bundle.putLong("buildingid", activity.buildingId);
			intent.putExtras(bundle);
			intent.setClass(activity, DefenBuildingUpgradeActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
