/*
 * Opens the help document screen from the friends screen, using request code 0 for its result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class FriendsHelpClickListener implements View.OnClickListener {

	final FriendsActivity activity;

	FriendsHelpClickListener(FriendsActivity act) {
		activity = act;
	}	

	public void onClick(View v) {
		Intent intent = new Intent();  
		intent.setClass(activity, HelpDocumentActivity.class);  
		activity.startActivityForResult(intent, 0);
	}

}
