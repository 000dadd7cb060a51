/*
 * Starts the edit-introduction screen from alliance management for a result with request code 0;
 * no extras are attached.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageModifyIntroOpener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageModifyIntroOpener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();

		intent.setClass(activity, UnionManageModifyIntroActivity.class);
		activity.startActivityForResult(intent,0);		
        
	}

}
