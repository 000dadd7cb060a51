/*
 * Opens the help document screen from the edit-notice screen, starting it for a result with
 * request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UnionManageModifyNoticeHelpListener implements OnClickListener{
	final UnionManageModifyNoticeActivity activity;
	UnionManageModifyNoticeHelpListener(UnionManageModifyNoticeActivity act)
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
