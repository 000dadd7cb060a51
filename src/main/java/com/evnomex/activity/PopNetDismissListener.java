/*
 * Clears the activity's web page window reference whenever that dialog is dismissed, so the next
 * showPopNetWindow call builds a fresh window.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/**
 * 监听网页消失事件
 */
class PopNetDismissListener implements DialogInterface.OnDismissListener
{
	final BaseActivity activity;
	
	PopNetDismissListener(final BaseActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if(null != activity.mPopNetWindow)
		{
			activity.mPopNetWindow = null;
		}
	}
}
