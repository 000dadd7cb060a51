/*
 * Leaves the friends screen with a cancelled result, removing the activity from the request
 * sender's observers before finishing.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class FriendsExitClickListener implements View.OnClickListener {

	final FriendsActivity activity;

	FriendsExitClickListener(FriendsActivity act) {
		activity = act;
	}	

	public void onClick(View v) 
	{
		activity.setResult(Activity.RESULT_CANCELED,null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
