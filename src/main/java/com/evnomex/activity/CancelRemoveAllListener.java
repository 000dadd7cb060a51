package com.evnomex.activity;

import android.content.DialogInterface;

class CancelRemoveAllListener implements DialogInterface.OnClickListener {
	final BlacklistManageActivity activity;

	CancelRemoveAllListener(BlacklistManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Cancel keeps the list; the dialog closes by itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
