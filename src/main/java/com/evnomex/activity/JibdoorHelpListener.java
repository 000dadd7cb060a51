/*
 * Opens HelpDocumentActivity for a result with request code 0, so JibdoorActivity receives that
 * code when help returns.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class JibdoorHelpListener implements OnClickListener {

	final JibdoorActivity activity;

	JibdoorHelpListener(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
