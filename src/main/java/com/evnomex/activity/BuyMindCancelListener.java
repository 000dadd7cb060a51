/*
 * Dialog button handler with an empty body: choosing this button triggers no game action or
 * request.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class BuyMindCancelListener implements DialogInterface.OnClickListener{
	final OfficialActivity activity;
	BuyMindCancelListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}
}
