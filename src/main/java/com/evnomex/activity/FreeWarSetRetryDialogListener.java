/*
 * Dialog button listener that sends the cancel-avoid-war request, then shows the waiting dialog
 * while the reply is outstanding.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class FreeWarSetRetryDialogListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetRetryDialogListener(FreeWarSetActivity act) {
		activity = act;
	}	



	public void onClick(DialogInterface dialog, int which) {
		//send cancel
		RequestSender.sendCancelAvoidWar();

		activity.showNetDialog(activity.getString(R.string.dataRequesting));
		
	}

}
