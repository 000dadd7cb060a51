/*
 * Opens the help document screen over the gold purchase list, using request code 0 so any result
 * returns to this activity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class GoldBuyHelpClickListener implements View.OnClickListener {

	final GoldBuyActivity activity;
	
	GoldBuyHelpClickListener(final GoldBuyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(final View v){
		Intent intent=new Intent();
		intent.setClass(this.activity,HelpDocumentActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
