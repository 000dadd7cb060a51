/*
 * On confirmation, checks the player's current gold against a configured cost, then either shows a
 * warning or sends a common request of type 50 and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

class HeroGenerateResConfirmListener implements DialogInterface.OnClickListener {

	final HeroActivity activity;

	HeroGenerateResConfirmListener(final HeroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dlg, final int which) {
		int needGold = 0;
		ConfigManager cm = ConfigManager.getInstance();
		//属性点重置表
		IntConfigItem attrConfig = cm.getAttrConfigs(false).get(1);
		if (attrConfig != null) {
			needGold = attrConfig.value;
		}
		ResourceAmount cities = new ResourceAmount();
		// Gold is read from the scheduled task registered as generateres, cast to
		// ResourceSyncThread, rather than from a stored city value.
		ResourceSyncThread resourceSync = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		resourceSync.readCurrent(cities);

		if (needGold > cities.gold) {
			Toast.makeText(activity, activity.getString(R.string.noEnoughGold), Toast.LENGTH_SHORT).show();
		} else {
			com.evnomex.net.RequestSender.sendCommonByType(com.evnomex.game.GameContext.getInstance().getPlayerInfo().id, 50);
			this.activity.showNetDialog(this.activity.getString(R.string.Requesting));
		}
	}

}
