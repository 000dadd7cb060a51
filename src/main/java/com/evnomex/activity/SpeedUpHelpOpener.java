/*
 * Help button handler on the speed-up screen: starts HelpDocumentActivity for a result with
 * request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 帮助按钮. 
 */
class SpeedUpHelpOpener implements View.OnClickListener {
	final UnionSpeedUpActivity activity;
	
	SpeedUpHelpOpener(UnionSpeedUpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(i, 0);			
	}
}
