/*
 * Closes the barracks screen on click: it detaches the activity from RequestSender, cancels the
 * "barracksupgrading" timer entry, sets result code 0 and finishes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class BarracksCloseListener implements OnClickListener {
	final BarracksActivity activity;
	BarracksCloseListener(BarracksActivity activity) {
		this.activity = activity;
	}
	
	
	public void onClick(View arg0) {
		RequestSender.removeObserver(activity);
		activity.timerService.cancel("barracksupgrading");

		activity.setResult(0, null);
		activity.finish();
	}

}
