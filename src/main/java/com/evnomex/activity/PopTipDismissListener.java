/*
 * Clears the pop tip dialog reference on any dismissal, including ones not made through the close
 * or OK buttons.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/**
 * 监听气泡框消失
 */
class PopTipDismissListener implements DialogInterface.OnDismissListener
{
	final BaseActivity activity;
	
	PopTipDismissListener(final BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		if(null != activity.mPopTipDlg)
		{
			activity.mPopTipDlg = null;
		}
	}
}
