/*
 * Closes the manage screen's dismiss dialog by calling closeDismissDialog; nothing is sent over
 * the network.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class UnionManageRefreshListener implements OnClickListener{
	final UnionManageActivity activity;
	UnionManageRefreshListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {	
		activity.closeDismissDialog();
	}
}
