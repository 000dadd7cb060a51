/*
 * On click, opens HelpDocumentActivity from the resource activity. It starts it for a result with
 * request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/** 帮助监听
 */  
class UnionResourceHelpListener implements View.OnClickListener{
	final UnionResourceActivity activity;    	
	UnionResourceHelpListener(UnionResourceActivity activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		// 帮助监听器
		Intent intent = new Intent();        		
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
