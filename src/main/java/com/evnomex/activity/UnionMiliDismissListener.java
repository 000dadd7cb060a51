/*
 * On click, dismisses the activity's recall dialog and sets the field to null. When no dialog is
 * open, the click has no effect.
 */
package com.evnomex.activity;

import android.view.View;

/** 取消列队列表
 */  
class UnionMiliDismissListener implements View.OnClickListener {
	final UnionMiliActionActivity activity;
	UnionMiliDismissListener(UnionMiliActionActivity activity){this.activity=activity;}
   	
	public void onClick(View v) {
		if (activity.recallDialog != null) {
			activity.recallDialog.dismiss();
			activity.recallDialog = null;
		}
	}
};
