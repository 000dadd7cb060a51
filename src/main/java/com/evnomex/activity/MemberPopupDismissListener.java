/*
 * Clears the activity's inviteDialog reference when that dialog is dismissed, so the activity
 * keeps no handle to a closed dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/**
 * 弹出对话框关闭监听器. 
 * 
 * 
 */
class MemberPopupDismissListener implements DialogInterface.OnDismissListener {
	
	final UnionSeeMemberActivity activity;
	
	MemberPopupDismissListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.inviteDialog = null;
	}
}
