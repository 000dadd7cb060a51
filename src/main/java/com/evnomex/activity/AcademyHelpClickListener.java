/*
 * Opens the help document screen from the tech screen with request code 0, and leaves the tech
 * screen open beneath it.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class AcademyHelpClickListener implements View.OnClickListener {
	final AcademytechActivity activity;

	AcademyHelpClickListener(AcademytechActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
