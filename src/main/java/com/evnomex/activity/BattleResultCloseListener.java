/*
 * Closes the battle result screen on click, setting RESULT_CANCELED with no data.
 */
package com.evnomex.activity;

import android.view.View;

class BattleResultCloseListener implements View.OnClickListener {
	final BattleResultActivity activity;

	BattleResultCloseListener(BattleResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(BattleResultActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
