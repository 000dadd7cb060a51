/*
 * On click, opens HelpDocumentActivity from the military action activity. It starts it for a
 * result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class UnionMiliHelpListener implements View.OnClickListener{          
  	final UnionMiliActionActivity activity;    	
  	UnionMiliHelpListener(UnionMiliActionActivity activity){this.activity=activity;}
  	// 帮助监听器
  	public void onClick(View v) {
  		Intent intent = new Intent();        		
  		intent.setClass(activity, HelpDocumentActivity.class);
  		activity.startActivityForResult(intent, 0);
  	}
  }
