/*
 * OK button of the pop tip dialog: like the close button, it only dismisses the dialog and clears
 * the field.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * 点击弹出框确定按钮
 */

class PopTipOkListener implements View.OnClickListener
{
	final BaseActivity activity;
	
	PopTipOkListener(final BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(null != activity.mPopTipDlg)
		{
			activity.mPopTipDlg.dismiss();
			activity.mPopTipDlg = null;
		}
	}
}
