/*
 * Empty dialog button handler held by the hero screen; clicking the button runs no game logic and
 * sends no request.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class HeroDialogDismissListener implements DialogInterface.OnClickListener {

	final HeroActivity activity;

	HeroDialogDismissListener(final HeroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dlg, final int which) {  
	}

}
