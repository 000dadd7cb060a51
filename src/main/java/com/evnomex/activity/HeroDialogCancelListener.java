/*
 * Dialog button handler for the hero screen that takes no action, so the dialog's default button
 * behaviour is the only effect.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class HeroDialogCancelListener implements DialogInterface.OnClickListener {

	final HeroActivity activity;

	HeroDialogCancelListener(final HeroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dlg, final int which) {
	}

}
