/*
 * Dialog button handler that opens the charge screen from the prop screen, with request code 0 and
 * no extras passed along.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class PropChargeClickListener implements DialogInterface.OnClickListener{
	
	final GenericPropActivity activity;

	PropChargeClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) {
		// jump to the charge activity
		{
			Intent nextView = new Intent();
			nextView.setClass(activity, ChargeActivity.class);
			activity.startActivityForResult(nextView,0);
		}

	}
	
}
