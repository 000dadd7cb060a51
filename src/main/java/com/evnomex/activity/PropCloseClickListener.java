/*
 * Closes the prop screen: the activity is first removed as an observer of the request sender, then
 * finishes with result code 0 and no data.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class PropCloseClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;

	PropCloseClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(0, null);			
		activity.finish();
	}
	
}
