package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;

class BlacklistDeleteListener implements View.OnClickListener {
	final BlacklistManageActivity activity;

	BlacklistDeleteListener(BlacklistManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * The button's tag is the index of its entry. The rows are rebuilt afterwards, so the tags
	 * match the indexes again.
	 */
	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		GameContext.getInstance().getBlacklist().removeEntry(index);
		activity.refreshList();
	}
}
