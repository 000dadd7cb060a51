/*
 * Opens HelpDocumentActivity from the govern screen with request code 0 and no extras; the result
 * returns to the govern screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class OfficialGovernHelpListener implements View.OnClickListener{
	final OfficialGovernActivity activity;
	OfficialGovernHelpListener(OfficialGovernActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
