/*
 * Closes the blacklist management screen by finishing it with RESULT_CANCELED and no data, so the
 * caller sees a cancelled result.
 */
package com.evnomex.activity;

import android.view.View;

class BlacklistCloseListener implements View.OnClickListener {
	final BlacklistManageActivity activity;

	BlacklistCloseListener(BlacklistManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(BlacklistManageActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
