/*
 * Opens the help document screen over the auto-supply screen with request code 0. The auto-supply
 * screen is left running and is not finished.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class AutoSupplyHelpListener implements OnClickListener {
	final AutoSupplyActivity activity;

	AutoSupplyHelpListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
