/*
 * Closes the peerup dialog activity with result 0 and no data; nothing is cancelled or
 * unregistered.
 */
package com.evnomex.activity;

import android.view.View;

class PeerupCloseListener implements View.OnClickListener{
	final PeerupDialogActivity activity;
	PeerupCloseListener(PeerupDialogActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		activity.setResult(0,null);
		activity.finish();
	}
}
