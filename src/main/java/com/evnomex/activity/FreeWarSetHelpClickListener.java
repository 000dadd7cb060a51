/*
 * Opens the help document screen from the free-war screen, using request code 0 for its result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class FreeWarSetHelpClickListener implements View.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetHelpClickListener(FreeWarSetActivity act) {
		activity = act;
	}	

	public void onClick(View v) {
		Intent intent = new Intent();  
		intent.setClass(activity, HelpDocumentActivity.class);  
		activity.startActivityForResult(intent, 0);
	}

}
