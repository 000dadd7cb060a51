/*
 * Opens HelpDocumentActivity for a result with request code 0, so the calling activity receives
 * code 0 when the help screen returns.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class HerosubSkillHelpListener implements OnClickListener {

	final HerosubSkillActivity activity;

	HerosubSkillHelpListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
