/*
 * On click, closes the recall detail dialog and sets the activity's reference to null, so later
 * checks see no open dialog. If no dialog is open, nothing happens.
 */
package com.evnomex.activity;

import android.view.View;

/** 取消弹出的详细框
 */  
class UnionMiliCancelDialogListener implements View.OnClickListener{
	final UnionMiliActionActivity activity;
	UnionMiliCancelDialogListener(UnionMiliActionActivity activity){this.activity=activity;}
   	
	public void onClick(View v) {
		if (activity.recallDialog != null) {
			activity.recallDialog.dismiss();
			activity.recallDialog = null;
		}
	}
}
