/*
 * Opens HelpDocumentActivity from the official screen with request code 0 and no extras, which
 * sets its result apart from the code-1 upgrade and speedup screens.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * OfficialActivity的帮助按钮监听器
 * 
 */

class OfficialHelpListener implements View.OnClickListener{

	final OfficialActivity activity;
	OfficialHelpListener(OfficialActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
