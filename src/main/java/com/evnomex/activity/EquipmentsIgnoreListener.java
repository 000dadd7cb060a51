/*
 * Dialog ignore button whose handler is empty, so the click has no effect of its own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class EquipmentsIgnoreListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsIgnoreListener(EquipmentsActivity a)
	{
		activity = a;
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
	
}
