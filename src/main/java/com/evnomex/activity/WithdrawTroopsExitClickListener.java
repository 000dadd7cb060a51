/*
 * Closes the withdraw troops screen with a canceled result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class WithdrawTroopsExitClickListener implements View.OnClickListener{
	final WithdrawTroopsActivity activity;
	WithdrawTroopsExitClickListener(WithdrawTroopsActivity i){
		activity = i;
	}
	public void onClick(View view){
		activity.setResult(Activity.RESULT_CANCELED,null);
		// The observer is removed before finish so network replies are no longer sent to the
		// closing screen.
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
