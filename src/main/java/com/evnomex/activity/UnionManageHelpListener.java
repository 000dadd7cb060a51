/*
 * Opens the help document screen from alliance management, starting it for a result with request
 * code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UnionManageHelpListener implements OnClickListener{
	final UnionManageActivity activity;
	UnionManageHelpListener(UnionManageActivity act)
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
