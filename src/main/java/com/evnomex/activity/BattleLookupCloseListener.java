/*
 * Closes the battle lookup screen with RESULT_CANCELED. This click does not touch any
 * RequestSender observer.
 */
package com.evnomex.activity;

import android.view.View;

class BattleLookupCloseListener implements View.OnClickListener {
	final BattleLookupActivity activity;

	BattleLookupCloseListener(BattleLookupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(BattleLookupActivity.RESULT_CANCELED);
		activity.finish();
	}
}
