package com.evnomex.activity;

import android.view.View;

/**
 * Opens the choice of the item that the item tabs list.
 */
class DetailClickListener implements View.OnClickListener {
	final BuySubActivity activity;

	DetailClickListener(BuySubActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showDetailDialog();
	}
}
