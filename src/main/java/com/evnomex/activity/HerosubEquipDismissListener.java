/*
 * Dialog button listener tied to a HerosubEquipActivity; its click handler performs no action of
 * its own.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class HerosubEquipDismissListener implements OnClickListener {

	final HerosubEquipActivity activity;

	HerosubEquipDismissListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
