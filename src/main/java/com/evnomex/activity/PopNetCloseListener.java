/*
 * Close button of the web page dialog: it dismisses the window if one is held, and
 * PopNetDismissListener then clears the field.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * 关闭页面弹出框
 */

class PopNetCloseListener implements View.OnClickListener
{
	final BaseActivity activity;
	
	PopNetCloseListener(final BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if(null != activity.mPopNetWindow)
		{
			activity.mPopNetWindow.dismiss();
		}
	}
}
