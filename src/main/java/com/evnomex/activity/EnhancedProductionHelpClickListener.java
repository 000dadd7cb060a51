/*
 * Opens HelpDocumentActivity from the enhanced production screen with request code 0 and an Intent
 * that carries no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class EnhancedProductionHelpClickListener implements android.view.View.OnClickListener {
	final EnhancedProductionActivity activity;
	EnhancedProductionHelpClickListener(EnhancedProductionActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent,0);
	}

}
