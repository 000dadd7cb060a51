/*
 * Opens the help document screen from the alliance upgrade screen, starting it for a result with
 * request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UnionManageUpgradeHelpListener implements OnClickListener{
	final UnionManageUpgradeActivity activity;
	UnionManageUpgradeHelpListener(UnionManageUpgradeActivity act)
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
