/*
 * Button handler that closes the activity's secondaryDialog when one is set and nulls the field,
 * so later taps find nothing to close.
 */
package com.evnomex.activity;

import android.view.View;

class DismissDialogWAltClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissDialogWAltClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(View v) {
        	if (activity.secondaryDialog != null) {
        		activity.secondaryDialog.dismiss();
        		activity.secondaryDialog = null;
        	}
        }

}
