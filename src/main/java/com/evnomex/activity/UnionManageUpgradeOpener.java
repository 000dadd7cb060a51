/*
 * Starts the alliance upgrade screen from alliance management for a result with request code 0; no
 * extras are attached to the Intent.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageUpgradeOpener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageUpgradeOpener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();

		intent.setClass(activity, UnionManageUpgradeActivity.class);
		activity.startActivityForResult(intent,0);		
        
	}

}
