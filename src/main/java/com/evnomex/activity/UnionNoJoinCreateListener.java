/*
 * On click, opens UnionCreateActivity for a result with request code 0. The current activity is
 * not finished and stays beneath the new screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/** 新建联盟
 */  
public class UnionNoJoinCreateListener implements View.OnClickListener{          
  	final UnionNoJoinActivity activity;    	
  	public UnionNoJoinCreateListener(UnionNoJoinActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
		// 创建联盟		
		Intent intent = new Intent();
		intent.setClass(activity, UnionCreateActivity.class);
		activity.startActivityForResult(intent, 0);   		
  	}
}
