/*
 * Closes the activity's mainDialog if one is open and nulls the field, so repeated taps after
 * closing do nothing.
 */
package com.evnomex.activity;

import android.view.View;

class DismissMainDialogClickListener implements View.OnClickListener {

	final MainActivity activity;

	DismissMainDialogClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mainDialog != null) {
			activity.mainDialog.dismiss();
			activity.mainDialog = null;
		}
	}
}
