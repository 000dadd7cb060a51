/*
 * Opens the help document screen from the prop screen under request code 0, passing no extras, so
 * the help shown does not depend on the prop.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class PropHelpClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;

	PropHelpClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent nextView = new Intent();
		nextView.setClass(activity, com.evnomex.activity.HelpDocumentActivity.class);
		activity.startActivityForResult(nextView, 0);
	}
	
}
