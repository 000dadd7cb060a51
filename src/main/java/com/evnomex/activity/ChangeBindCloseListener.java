/*
 * Button listener that closes the dialog it was built with, for use in the account binding flow.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.view.View;

class ChangeBindCloseListener implements View.OnClickListener {
	final AccountBindListener owner;
	final Dialog dialog;

	ChangeBindCloseListener(AccountBindListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
