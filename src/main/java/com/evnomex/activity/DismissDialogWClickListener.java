/*
 * Closes and forgets the activity's secondaryDialog. With the field already null the tap does
 * nothing, and clearing it keeps other null checks accurate.
 */
package com.evnomex.activity;

import android.view.View;

class DismissDialogWClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissDialogWClickListener(MainActivity mainActivity) {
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
