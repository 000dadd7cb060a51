/*
 * When the sell dialog closes by any means, the activity's sellDialog reference is cleared, so a
 * later check sees no dialog open.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

class PropDialogDismissListener implements DialogInterface.OnDismissListener {
	
	final GenericPropActivity activity;

	PropDialogDismissListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.sellDialog = null;
		Log.e("rowan", "dlg dismiss");
	}
	
}
