/*
 * Whenever the dialog this listener is attached to is dismissed, sets the activity's recallDialog
 * reference to null. This keeps the field empty once the dialog is gone.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

/** 队列详细界面关闭
 */  
class UnionMiliDialogDismissListener implements DialogInterface.OnDismissListener {
	final UnionMiliActionActivity activity;
	UnionMiliDialogDismissListener(UnionMiliActionActivity activity){this.activity=activity;}
   	
	public void onDismiss(DialogInterface dialog) {
		if (activity.recallDialog != null) {
			activity.recallDialog = null;
		}
	}
}
