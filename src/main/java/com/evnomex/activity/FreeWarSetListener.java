/*
 * Opens FreeWarSetActivity from the official screen with request code 0 and no extras; the result
 * comes back to that activity.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class FreeWarSetListener implements View.OnClickListener{

	final OfficialActivity activity;
	public FreeWarSetListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,FreeWarSetActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
