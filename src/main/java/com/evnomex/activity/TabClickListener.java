package com.evnomex.activity;

import android.view.View;
import android.widget.Button;

/**
 * Tab of one goods class in the market buy page.
 */
class TabClickListener implements View.OnClickListener {
	final BuySubActivity activity;

	TabClickListener(BuySubActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.selectTab((Button) v);
	}
}
