/*
 * Starts the edit-notice screen from alliance management for a result with request code 0; the
 * Intent carries no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageModifyNoticeOpener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageModifyNoticeOpener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();

		intent.setClass(activity, UnionManageModifyNoticeActivity.class);
		activity.startActivityForResult(intent,0);		
        
	}

}
