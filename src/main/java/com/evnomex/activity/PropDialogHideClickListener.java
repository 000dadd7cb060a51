/*
 * Hides the use dialog if one is open and clears its reference; a second click with no dialog does
 * nothing.
 */
package com.evnomex.activity;

import android.view.View;

class PropDialogHideClickListener implements View.OnClickListener {
	
	final GenericPropActivity activity;

	PropDialogHideClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if( activity.useDialog != null )
		{
			activity.useDialog.dismiss();
			activity.useDialog = null;
		}
	}
	
}
