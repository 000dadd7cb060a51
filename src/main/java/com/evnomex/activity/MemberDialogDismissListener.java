/*
 * Clears the activity's memberInfoDialog reference when that dialog is dismissed, so no handle to
 * a closed dialog remains.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class MemberDialogDismissListener implements DialogInterface.OnDismissListener {
		
	final UnionSeeMemberActivity activity;
	
	MemberDialogDismissListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.memberInfoDialog = null;
	}
}
