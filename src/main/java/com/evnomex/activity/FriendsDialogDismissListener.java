/*
 * When the friend dialog closes by any means, the activity's friendDialog reference is cleared so
 * it no longer points at a closed dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.util.Log;

public class FriendsDialogDismissListener implements DialogInterface.OnDismissListener {

	final FriendsActivity activity;
	
	public FriendsDialogDismissListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onDismiss(DialogInterface dialog) {
		Log.e("", "the dialog dismiss !");
		activity.friendDialog = null;
	}

}
