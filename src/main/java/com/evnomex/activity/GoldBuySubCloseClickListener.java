/*
 * Closes the purchase detail screen with a cancelled result after removing it from RequestSender's
 * observers, so a later reply no longer targets it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class GoldBuySubCloseClickListener implements View.OnClickListener {
	
	final GoldBuySubActivity activity;
	
	GoldBuySubCloseClickListener(final GoldBuySubActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		activity.setResult(Activity.RESULT_CANCELED,null);
		RequestSender.removeObserver(this.activity);
		this.activity.finish();
	}
}
