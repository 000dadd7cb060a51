/*
 * On dismiss, clears the activity's altDialog reference, so the null checks in the altDialog click
 * listeners treat the dialog as closed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class ClearDialogAOnDismissListener implements DialogInterface.OnDismissListener {
	final MainActivity activity;
	
	ClearDialogAOnDismissListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onDismiss(DialogInterface dialog) {
        	if (activity.altDialog != null) {
        		activity.altDialog = null;
        	}
        }
}
