/*
 * Button handler that closes the activity's altDialog if one is open and nulls the field, so a
 * second tap does nothing.
 */
package com.evnomex.activity;

import android.view.View;

class DismissDialogAAltClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissDialogAAltClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(View v) {
        	if (activity.altDialog != null) {
        		activity.altDialog.dismiss();
        		activity.altDialog = null;
        	}
        }
}
