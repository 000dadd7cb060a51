/*
 * Dialog button handler with an empty body, for a button that needs a listener while its click
 * triggers no game action.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class EmptyDialogAlt2ClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	EmptyDialogAlt2ClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
}
