/*
 * Starts the applicant list screen from the alliance manage screen with request code 0. No extras
 * are attached to the Intent.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageApplyListOpenListener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageApplyListOpenListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();

		intent.setClass(activity, UnionManageApplyListActivity.class);
		activity.startActivityForResult(intent,0);		
        
	}

}
