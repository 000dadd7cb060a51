/*
 * Opens ChargeActivity from the enhanced production screen with request code 0, so its result
 * returns to that activity's onActivityResult.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.platform.ChargeActivity;

/**
 * 开始充值
 */
public class EnhancedProductionChargeClickListener implements View.OnClickListener {
    final EnhancedProductionActivity activity;

	public EnhancedProductionChargeClickListener(EnhancedProductionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
