/*
 * Closes the hero screen: it first removes the activity from RequestSender's observers, then sets
 * a cancelled result and finishes.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class HeroCloseClickListener implements View.OnClickListener {
	
	final HeroActivity activity;
	
	HeroCloseClickListener(final HeroActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(final View v) {
		RequestSender.removeObserver(this.activity);
		activity.setResult(Activity.RESULT_CANCELED,null);
		this.activity.finish();
	}
}
