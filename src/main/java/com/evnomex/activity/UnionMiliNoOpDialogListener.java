/*
 * Handles a dialog button with an onClick that takes no action. Choosing its button has only the
 * dialog's own effect. It keeps a reference to the military action activity.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class UnionMiliNoOpDialogListener implements DialogInterface.OnClickListener {
	final UnionMiliActionActivity activity;

	UnionMiliNoOpDialogListener(UnionMiliActionActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
	
}
