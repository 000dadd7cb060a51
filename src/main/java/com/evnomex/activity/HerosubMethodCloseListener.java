/*
 * Close-button handler that finishes HerosubMethodActivity with RESULT_CANCELED and no data. It
 * removes no RequestSender observer.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

class HerosubMethodCloseListener implements OnClickListener {

	final HerosubMethodActivity activity;

	HerosubMethodCloseListener(HerosubMethodActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
