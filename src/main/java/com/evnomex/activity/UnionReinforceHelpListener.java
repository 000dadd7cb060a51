/*
 * On click, opens HelpDocumentActivity from the reinforcement activity. It starts it for a result
 * with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class UnionReinforceHelpListener implements View.OnClickListener{          
  	final UnionReinforceActivity activity;    	
  	UnionReinforceHelpListener(UnionReinforceActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
  		//! 帮助监听，点击开启帮助文档窗口
  		Intent intent = new Intent();        		
  		intent.setClass(activity, HelpDocumentActivity.class);
  		activity.startActivityForResult(intent, 0);
  	}
  }
