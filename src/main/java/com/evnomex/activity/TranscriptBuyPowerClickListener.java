/*
 * Handles a tap on the buy-power control by logging it under tag "dev" and opening the activity's
 * vigor purchase dialog.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.View;

public class TranscriptBuyPowerClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	public TranscriptBuyPowerClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Log.e("dev", "buy power click ");
		
		activity.showBuyVigorDialog();
	}
}
