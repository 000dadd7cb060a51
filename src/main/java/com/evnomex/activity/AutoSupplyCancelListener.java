/*
 * Closes the auto-supply screen on click: it detaches the activity from RequestSender, cancels the
 * "autosupply" timer entry, sets result code 0 and finishes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class AutoSupplyCancelListener implements OnClickListener {
	
	final AutoSupplyActivity activity;
	AutoSupplyCancelListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}
	
	
	public void onClick(View arg0) {
		RequestSender.removeObserver(activity);
		activity.timer.cancel("autosupply");

		activity.setResult(0, null);
		activity.finish();
	}

}
