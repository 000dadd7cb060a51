/*
 * Closes the battle alert screen by finishing it with RESULT_CANCELED and no result data.
 */
package com.evnomex.activity;

import android.view.View;

class BattleTipCloseListener implements View.OnClickListener {
	final BattleTipActivity activity;

	BattleTipCloseListener(BattleTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(BattleTipActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
