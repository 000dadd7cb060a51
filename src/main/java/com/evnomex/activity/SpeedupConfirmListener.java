package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.SpeedUpConfig;
import com.evnomex.data.table.SpeedupConfigList;

class SpeedupConfirmListener implements View.OnClickListener
{
	final SpeedupActivity activity;

	SpeedupConfirmListener(SpeedupActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The button's id is the id of its speed-up scheme; the scheme's cost is what requestSpeedup
	 * checks the gold against.
	 */
	@Override
	public void onClick(View v)
	{
		SpeedupConfigList configs = ConfigManager.getInstance().getSpeedupConfigs(false);
		for (int i = 0; i < configs.size(); i++)
		{
			SpeedUpConfig config = configs.get(i);
			if (config.id == v.getId())
			{
				activity.goldCost = config.cost;
				activity.requestSpeedup(config.id);
				return;
			}
		}
	}
}
