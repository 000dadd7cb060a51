/*
 * Closes the applicant list activity's dialog by calling dismissDialog; no network request is
 * sent.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

class UnionManageApplyListRefreshListener implements OnClickListener{
	final UnionManageApplyListActivity activity;
	UnionManageApplyListRefreshListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {	
		
		activity.dismissDialog();
	}
}
