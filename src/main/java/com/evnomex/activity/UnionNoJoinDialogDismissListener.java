/*
 * When the join dialog is dismissed, sets the activity's joinDialog reference to null, so the
 * field is empty once the dialog has closed, whatever closed it.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/** 对话框消失监听器
 */  
class UnionNoJoinDialogDismissListener implements DialogInterface.OnDismissListener {
	final UnionNoJoinActivity activity;
	UnionNoJoinDialogDismissListener(UnionNoJoinActivity activity){this.activity=activity;}
   	
	public void onDismiss(DialogInterface dialog) {
		activity.joinDialog = null;
	}
};
