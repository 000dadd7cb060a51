/*
 * Builds and shows the strengthen confirmation message for the activity's current equipment. It
 * copies the required level from strengthenInfo into the activity and prices the next strengthen
 * level from the strengthen table. It then passes the assembled text to showStrengthenDialog,
 * whose confirm button leads to HerosubEquipStrengthenListener.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

public class HerosubEquipStrengthenInfoListener implements OnClickListener {

	final HerosubEquipActivity activity;

	public HerosubEquipStrengthenInfoListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.cancelShowToast();

		// Stored on the activity because HerosubEquipStrengthenListener later compares the
		// building level against this value.
		activity.requiredLevel = activity.strengthenInfo.requiredLevel;
		// Cost of level strengthenLevel + 1 at the item's quality, raised by successRate. The
		// int multiply comes first and the division truncates, e.g. 200 * (100 + 25) / 100 = 250.
		int t = activity.configManager
				.getStrengthenTable(false)
				.get(activity.strengthenLevel + 1, activity.equipInfo.quality).cost
				* (100 + activity.equipInfo.successRate) / 100;
		String tip;
		// An item that is already strengthened shows "+level" before its name. At level 0 that
		// prefix is left out; the rest of the message is the same.
		if (activity.strengthenLevel > 0) {
			tip = activity.getString(R.string.StrengthenTip1)
					+ "+"
					+ activity.formatLevel(activity.strengthenLevel)
					+ activity.equipName
					+ activity.getString(R.string.StrengthenTip2)
					+ activity.formatLevel(activity.requiredLevel)
					+ activity.getString(R.string.StrengthenTip3)
					+ activity.getString(R.string.StrengthenTip4)
					+ activity.formatCost(t)
					+ activity.getString(R.string.StrengthenTip5);
		} else {
			tip = activity.getString(R.string.StrengthenTip1)
					+ activity.equipName
					+ activity.getString(R.string.StrengthenTip2)
					+ activity.formatLevel(activity.requiredLevel)
					+ activity.getString(R.string.StrengthenTip3)
					+ activity.getString(R.string.StrengthenTip4)
					+ activity.formatCost(t)
					+ activity.getString(R.string.StrengthenTip5);
		}

		// Both branches end in the same dialog, so the cost t is always shown.
		activity.showStrengthenDialog(tip);
	}

}
