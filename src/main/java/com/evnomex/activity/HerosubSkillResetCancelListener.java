/*
 * Dialog button listener tied to a HerosubSkillActivity; its click handler performs no action of
 * its own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class HerosubSkillResetCancelListener implements OnClickListener {

	final HerosubSkillActivity activity;

	HerosubSkillResetCancelListener(HerosubSkillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
