/*
 * Closes the VIP setup screen with a canceled result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class VIPSetExitClickListener implements View.OnClickListener{
	final VIPSetActivity activity;
	VIPSetExitClickListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(View view){
		// The observer is removed and the "vipset" task cancelled before finish, so no reply or
		// timer tick reaches the closed screen.
		RequestSender.removeObserver(activity);
		activity.scheduler.cancel("vipset");
		activity.setResult(Activity.RESULT_CANCELED,null);
		activity.finish();
	}
}
