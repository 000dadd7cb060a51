/*
 * Dialog button handler that starts ChargeActivity for a result with request code 0, the same
 * launch FinishJobOrChargeClickListener makes when its confirmed flag is not set.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.platform.ChargeActivity;

class OpenChargeOnClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	OpenChargeOnClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	Intent intent = new Intent();
			intent.setClass(activity, ChargeActivity.class);
			activity.startActivityForResult(intent, 0);
        }
}
