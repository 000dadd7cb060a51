/*
 * Help button handler on the donation screen: starts HelpDocumentActivity for a result with
 * request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 捐献帮助. 
 */
class DonateHelpOpener implements View.OnClickListener {
	final UnionResourceDonateActivity activity;
	
	DonateHelpOpener(UnionResourceDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(i, 0);			
	}
}
