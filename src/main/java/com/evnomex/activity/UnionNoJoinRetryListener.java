/*
 * On click, asks the activity to close its join dialog by calling dismissJoinDialog.
 */
package com.evnomex.activity;

import android.view.View;

class UnionNoJoinRetryListener implements View.OnClickListener {
	final UnionNoJoinActivity activity;
	UnionNoJoinRetryListener(UnionNoJoinActivity activity){this.activity=activity;}
   	
	public void onClick(View v) {
		activity.dismissJoinDialog();
	}
}
