package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class JibdoorArrayHelpListener implements OnClickListener {

	final JibdoorArrayActivity activity;

	JibdoorArrayHelpListener(JibdoorArrayActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		// Opens HelpDocumentActivity with request code 0 and no extras.
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
