/*
 * Opens HelpDocumentActivity from the withdraw troops screen, with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class WithdrawTroopsHelpClickListener implements View.OnClickListener {
	final WithdrawTroopsActivity activity;
	WithdrawTroopsHelpClickListener(WithdrawTroopsActivity i){
		activity = i;
	}
	public void onClick(View view){
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
