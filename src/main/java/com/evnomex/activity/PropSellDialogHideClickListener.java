/*
 * Closes the sell dialog and clears its reference; the dialog must be open, since the reference is
 * used unchecked.
 */
package com.evnomex.activity;

import android.view.View;

class PropSellDialogHideClickListener implements View.OnClickListener {
	
	final GenericPropActivity activity;

	PropSellDialogHideClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sellDialog.dismiss();
		activity.sellDialog = null;
	}
	
}
