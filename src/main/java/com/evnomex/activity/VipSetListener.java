/*
 * Opens VIPSetActivity from the official screen with request code 0 and no extras; the result
 * returns to that screen's onActivityResult.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class VipSetListener implements View.OnClickListener{

	final OfficialActivity activity;
	public VipSetListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,VIPSetActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
