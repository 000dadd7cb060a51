/*
 * Dialog button handler for the prop screen whose click changes no state, sends nothing and opens
 * nothing.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class PropChargeCancelClickListener implements DialogInterface.OnClickListener {
	
	final GenericPropActivity activity;

	PropChargeCancelClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) {

	}
	
}
