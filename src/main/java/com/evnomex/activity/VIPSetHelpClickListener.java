/*
 * Opens HelpDocumentActivity from the VIP setup screen, with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class VIPSetHelpClickListener implements View.OnClickListener{
	final VIPSetActivity activity;
	VIPSetHelpClickListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(View view){
		Intent intent = new Intent();
		intent.setClass(activity,HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
