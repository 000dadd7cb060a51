/*
 * Closes the manage screen's dismiss dialog through closeDismissDialog, the same single call the
 * refresh listener makes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class UnionManageReloadListener implements OnClickListener{
	final UnionManageActivity activity;
	UnionManageReloadListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {	
		activity.closeDismissDialog();
	}
}
