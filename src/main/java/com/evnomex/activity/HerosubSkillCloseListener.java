/*
 * Close-button handler for HerosubSkillActivity. It removes the activity from RequestSender
 * observers, then finishes it with RESULT_OK and no result Intent.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class HerosubSkillCloseListener implements OnClickListener {

	final HerosubSkillActivity activity;

	HerosubSkillCloseListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}

}
