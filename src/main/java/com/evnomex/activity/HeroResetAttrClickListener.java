/*
 * Asks the user to confirm an attribute point reset, filling the reset cost into the
 * resetAttrPointsTip text before showing the confirm dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.uc.R;

public class HeroResetAttrClickListener implements View.OnClickListener {

	final HeroActivity activity;

	public HeroResetAttrClickListener(HeroActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {

		String message = activity.getString(R.string.resetAttrPointsTip);
		int needGold = 0;
		ConfigManager cm = ConfigManager.getInstance();
		//属性点重置表
		IntConfigItem attrConfig = cm.getAttrConfigs(false).get(1);
		// The cost comes from entry 1 of the attribute config and shows as 0 when that entry is
		// missing.
		if (attrConfig != null) {
			needGold = attrConfig.value;
		}
		message = String.format(message, needGold);
		activity.showConfirmDialog(message);

	}

}
