/*
 * Opens HelpDocumentActivity for a result with request code 0. It passes no extras, so the same
 * help opens whichever view was tapped.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TimeManageHelpClickListener implements View.OnClickListener {

	final TimeManageActivity activity;
	
	TimeManageHelpClickListener(TimeManageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
