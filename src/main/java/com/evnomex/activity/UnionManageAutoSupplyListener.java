/*
 * Opens the auto-supply screen from alliance management, passing the int extra "type" with value 4
 * and request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

public class UnionManageAutoSupplyListener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageAutoSupplyListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View arg0) {
		Intent data = new Intent();
		data.putExtra("type", 4);
		data.setClass(activity, AutoSupplyActivity.class);
		activity.startActivityForResult(data,0);		
	}

}
