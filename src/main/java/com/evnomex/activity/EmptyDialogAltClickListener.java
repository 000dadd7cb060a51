/*
 * Empty dialog button handler, so a click on its button runs no game code of its own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class EmptyDialogAltClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	EmptyDialogAltClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
}
