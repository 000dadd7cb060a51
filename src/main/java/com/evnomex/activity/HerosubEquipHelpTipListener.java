/*
 * Click handler that opens the activity's fit-down dialog with the fitdownEquipmentTip string
 * resource as its message.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

public class HerosubEquipHelpTipListener implements OnClickListener {

	final HerosubEquipActivity activity;

	public HerosubEquipHelpTipListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.showFitDownDialog(activity.getString(R.string.fitdownEquipmentTip));
	}

}
