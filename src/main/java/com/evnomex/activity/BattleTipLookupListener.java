package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of marches the alert is about: the player's own military actions for alert type
 * 0, the alliance's for type 1. The alert itself closes.
 */
class BattleTipLookupListener implements View.OnClickListener {
	final BattleTipActivity activity;

	BattleTipLookupListener(BattleTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (activity.alertType == 1) {
			intent.setClass(activity, UnionMiliActionActivity.class);
		} else {
			intent.setClass(activity, MiliActionActivity.class);
		}
		activity.startActivity(intent);
		activity.setResult(BattleTipActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
