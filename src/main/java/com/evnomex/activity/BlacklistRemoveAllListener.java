/*
 * Remove-all button. It only asks the screen to show its remove-all dialog, and the click itself
 * removes no entry.
 */
package com.evnomex.activity;

import android.view.View;

class BlacklistRemoveAllListener implements View.OnClickListener {
	final BlacklistManageActivity activity;

	BlacklistRemoveAllListener(BlacklistManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRemoveAllDialog();
	}
}
