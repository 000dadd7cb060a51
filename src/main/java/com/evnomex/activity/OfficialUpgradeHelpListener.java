/*
 * Opens HelpDocumentActivity from the upgrade screen with request code 0 and no extras; the help
 * screen's result comes back to this activity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * OfficialUpgradeActivity的帮助按钮监听器
 *
 */

class OfficialUpgradeHelpListener implements View.OnClickListener{

	final OfficialUpgradeActivity activity;
	OfficialUpgradeHelpListener(OfficialUpgradeActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
