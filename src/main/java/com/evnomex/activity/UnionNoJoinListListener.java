/*
 * On click, opens the alliance list screen, UnionListActivity, from the no-join activity. It
 * starts it for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/** 联盟列表
 */  
public class UnionNoJoinListListener implements View.OnClickListener{          
  	final UnionNoJoinActivity activity;    	
  	public UnionNoJoinListListener(UnionNoJoinActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
  		// 联盟列表界面		
  		Intent intent = new Intent();
  		intent.setClass(activity, UnionListActivity.class);
  		activity.startActivityForResult(intent, 0);
  	}
}
