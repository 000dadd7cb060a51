/*
 * Opens the help document screen from the purchase detail screen with request code 0, so that
 * activity receives any result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class GoldBuySubHelpClickListener implements View.OnClickListener {

	final GoldBuySubActivity activity;
	
	GoldBuySubHelpClickListener(final GoldBuySubActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(final View v){
		Intent intent=new Intent();
		intent.setClass(this.activity,HelpDocumentActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
