/*
 * Opens ChargeActivity with request code 0 when the dialog button that carries this listener is
 * pressed.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class EquipmentsChargeListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsChargeListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		
		intent.setClass(activity, ChargeActivity.class);							
		activity.startActivityForResult(intent, 0);
	}		
	
}
