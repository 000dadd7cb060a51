/*
 * Removes the enhanced production screen as a RequestSender observer, then ends it with
 * RESULT_CANCELED and no data, both before finish().
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class EnhancedProductionCloseClickListener implements android.view.View.OnClickListener {
    final EnhancedProductionActivity activity;

	EnhancedProductionCloseClickListener(EnhancedProductionActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
