/*
 * Selects an enhancement scheme using the clicked view's id as the scheme id, storing it before
 * onSchemeSelected runs so that method sees the new selection.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.ConfigManager;

/**
 * 选中某一个增产方案
 */
public class EnhancedProductionBuildingClickListener implements View.OnClickListener {
    final EnhancedProductionActivity activity;

	public EnhancedProductionBuildingClickListener(EnhancedProductionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		activity.selectedScheme = ConfigManager.getInstance().getEnhanceSchemeTable(false).getScheme(id);
		activity.onSchemeSelected(id);
	}
}
