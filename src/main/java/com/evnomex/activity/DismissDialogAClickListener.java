/*
 * Closes and forgets the activity's altDialog. With no dialog open the tap is ignored, and
 * clearing the field keeps other null checks accurate.
 */
package com.evnomex.activity;

import android.view.View;

class DismissDialogAClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissDialogAClickListener(MainActivity mainActivity) {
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
