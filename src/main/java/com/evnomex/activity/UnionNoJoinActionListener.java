/*
 * On click, calls showJoinDialog on the UnionNoJoinActivity that owns this listener.
 */
package com.evnomex.activity;

import android.view.View;

public class UnionNoJoinActionListener implements View.OnClickListener{          
  	final UnionNoJoinActivity activity;    	
  	public UnionNoJoinActionListener(UnionNoJoinActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
				
		// 申请加入其他帮派
		activity.showJoinDialog();
  	}
}
