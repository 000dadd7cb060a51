/*
 * Key listener that consumes the back key by returning true, so the dialog ignores back presses.
 * All other keys return false and get the dialog's normal handling.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackDismissListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;
    
    KeyBackDismissListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return false;
		}
	}
}
