/*
 * Registered for dialog dismissal on the manage screen. Its onDismiss body is empty, so a
 * dismissal changes no state here.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class UnionManageDismissListener implements OnDismissListener{
	final UnionManageActivity activity;
	UnionManageDismissListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {	
	}
}
