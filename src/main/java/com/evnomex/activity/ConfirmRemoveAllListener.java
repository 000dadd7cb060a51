/*
 * Confirm button of the remove-all dialog on the blacklist screen, working on the shared blacklist
 * that GameContext holds.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.data.BlacklistStore;
import com.evnomex.game.GameContext;

class ConfirmRemoveAllListener implements DialogInterface.OnClickListener {
	final BlacklistManageActivity activity;

	ConfirmRemoveAllListener(BlacklistManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Empties the blacklist and shows the empty list.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		BlacklistStore blacklistStore = GameContext.getInstance().getBlacklist();
		// Removing index 0 until the count reaches zero drops one entry per pass. An empty list
		// skips the loop and only refreshes.
		while (blacklistStore.getCount() > 0) {
			blacklistStore.removeEntry(0);
		}
		activity.refreshList();
	}
}
