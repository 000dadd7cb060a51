/*
 * Click handler that closes the battle report screen, returning RESULT_CANCELED with no data to
 * the activity that started it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

/**
 * 战报关闭
 * 
 *
 */
class UnionBattleResultCloseListener implements View.OnClickListener {
	final UnionBattleResultActivity activity;

	UnionBattleResultCloseListener(final UnionBattleResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
