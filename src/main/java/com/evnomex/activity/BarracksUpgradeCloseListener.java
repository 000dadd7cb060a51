/*
 * Closes the barracks upgrade screen on click: it detaches the activity from RequestSender,
 * cancels the "barracksupgrade" timer entry, sets result code 0 and finishes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class BarracksUpgradeCloseListener implements OnClickListener {
	final BarracksUpgradeActivity activity;
	
	BarracksUpgradeCloseListener(BarracksUpgradeActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View arg0) {
		RequestSender.removeObserver(activity);
		activity.timers.cancel("barracksupgrade");

		activity.setResult(0, null);
		activity.finish();
	}

}
