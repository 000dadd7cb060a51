/*
 * Closes MyLandActivity with result 0 and no data, unregistering it from RequestSender before
 * finish.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class CloseListener implements View.OnClickListener{
	final MyLandActivity activity;
	CloseListener(MyLandActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		activity.setResult(0,null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
