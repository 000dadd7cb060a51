/*
 * Confirm handler for resetting skill points. It reads the gold price from attribute config item
 * 2, or uses 0 when that item is missing, and reads current gold from the "generateres" scheduler
 * task. It then either shows a noEnoughGold toast or sends the reset request with a Requesting
 * dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class HerosubSkillResetConfirmListener implements OnClickListener {

	final HerosubSkillActivity activity;

	HerosubSkillResetConfirmListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int gold = 0;
		IntConfigItem config = ConfigManager.getInstance()
				.getAttrConfigs(false).get(2);
		if (config != null) {
			gold = config.value;
		}

		ResourceAmount resources = new ResourceAmount();
		((ResourceSyncThread) GameContext
				.getInstance().getScheduler()
				.get("generateres")).readCurrent(resources);
		// Equal amounts pass, e.g. price 50 with 50 gold sends the request.
		if (gold > resources.gold) {
			Toast.makeText(activity, activity.getString(R.string.noEnoughGold),
					Toast.LENGTH_SHORT).show();
		} else {
			RequestSender.sendResetSkillPoints(); // 发送洗技能点请求
			activity.showNetDialog(activity.getString(R.string.Requesting));
		}
	}

}
