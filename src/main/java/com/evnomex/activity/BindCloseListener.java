/*
 * Close button of a dialog opened from AccountBindListener. A click only dismisses the dialog that
 * was passed in at construction.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.view.View;

class BindCloseListener implements View.OnClickListener {
	final AccountBindListener owner;
	final Dialog dialog;

	BindCloseListener(AccountBindListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
