/*
 * Opens AutoSupplyActivity from the official screen with request code 0 and no extras, so its
 * result comes back to that screen's onActivityResult.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class AutoSupplyListener implements View.OnClickListener{

	final OfficialActivity activity;
	public AutoSupplyListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,AutoSupplyActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
