/*
 * Shows the reset-skill-points tip dialog with the price from attribute config item 2. A missing
 * item is formatted as 0.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.uc.R;

class HerosubSkillResetTipListener implements OnClickListener {

	final HerosubSkillActivity activity;

	HerosubSkillResetTipListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		int gold = 0;
		String tip = activity.getString(R.string.resetSkillPointsTip);

		IntConfigItem config = ConfigManager.getInstance().getAttrConfigs(false).get(2);
		if(config != null)
		{
			gold = config.value;
		}
		
		// String.format fills the resource string's placeholder with the same price that
		// HerosubSkillResetConfirmListener checks.
		tip = String.format(tip, gold);
		activity.showTipDialog(tip);
	}

}
