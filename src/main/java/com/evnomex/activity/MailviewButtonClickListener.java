/*
 * Opens the mail view's forward dialog when the button is tapped.
 */
package com.evnomex.activity;

import android.view.View;

public class MailviewButtonClickListener implements View.OnClickListener {
	final MailviewActivity activity;

	public MailviewButtonClickListener(MailviewActivity activity) {
	    this.activity=activity;
     }

	@Override
	public void onClick(View v) {
		activity.showForwardDialog();
	}
}
