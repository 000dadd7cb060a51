/*
 * Close button of the pop tip dialog: it dismisses the dialog and clears the field, so the next
 * showPopDialog builds a new one.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * 关闭弹出框
 */
class PopTipCloseListener implements View.OnClickListener
{
	final BaseActivity activity;
	
	PopTipCloseListener(final BaseActivity activity)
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
