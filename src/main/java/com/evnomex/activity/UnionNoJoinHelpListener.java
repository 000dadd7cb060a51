/*
 * On click, opens HelpDocumentActivity from the no-join activity. It starts it for a result with
 * request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/** 帮助
 */  
class UnionNoJoinHelpListener implements View.OnClickListener{          
	final UnionNoJoinActivity activity;    	
	UnionNoJoinHelpListener(UnionNoJoinActivity activity){this.activity=activity;}
	public void onClick(View v) {
		// 帮助监听器
		Intent intent = new Intent();        		
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
