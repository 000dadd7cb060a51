/*
 * Opens the help document screen from the hero screen with request code 0, so the hero activity
 * receives any result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class HeroHelpClickListener implements View.OnClickListener {

	final HeroActivity activity;
	
	HeroHelpClickListener(final HeroActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(final View v){
		Intent intent=new Intent();
		intent.setClass(this.activity,HelpDocumentActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
