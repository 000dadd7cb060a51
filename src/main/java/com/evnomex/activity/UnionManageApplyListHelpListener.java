/*
 * Opens the help document screen from the applicant list, starting it for a result with request
 * code 0 and an Intent that carries no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UnionManageApplyListHelpListener implements OnClickListener{
	final UnionManageApplyListActivity activity;
	UnionManageApplyListHelpListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {
		Intent i = new Intent();
        i.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(i,0);		
	}
}
