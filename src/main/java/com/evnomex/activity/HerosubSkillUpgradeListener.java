/*
 * Upgrade-button handler for a hero skill. When enoughSpots is set, it sends an upgrade request
 * with the city id, the code 4 and skillType, then shows an upgradeRequesting dialog. Otherwise
 * the click does nothing.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class HerosubSkillUpgradeListener implements OnClickListener {

	final HerosubSkillActivity activity;

	public HerosubSkillUpgradeListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		if (activity.enoughSpots) {
			RequestSender.sendUpgrade(0L, GameContext.getInstance()
					.getCity().cityId, 4,0,0, activity.skillType,0); // 发送升级请求
			activity.showNetDialog(activity.getString(R.string.upgradeRequesting));
		}
	}

}
