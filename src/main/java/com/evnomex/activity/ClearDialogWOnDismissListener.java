/*
 * On dismiss, clears the activity's secondaryDialog reference, so later null checks, such as those
 * in the secondaryDialog dismiss listeners, see no open dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ClearDialogWOnDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;
	
	ClearDialogWOnDismissListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onDismiss(DialogInterface dialog) {
        	if (activity.secondaryDialog != null) {
        		activity.secondaryDialog = null;
        	}
        }
}
