/*
 * Dialog button handler for the prop screen whose click changes no state, sends nothing and starts
 * no screen.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class PropBuyCancelClickListener implements DialogInterface.OnClickListener {
	
	final GenericPropActivity activity;

	PropBuyCancelClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) {

	}
	
}
