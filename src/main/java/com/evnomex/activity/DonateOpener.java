/*
 * Opens the donation screen, UnionResourceDonateActivity, from the alliance resource screen on a
 * click, using request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class DonateOpener implements View.OnClickListener {
	final UnionResourceActivity activity;
	
	public DonateOpener(UnionResourceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, UnionResourceDonateActivity.class);
		activity.startActivityForResult(i, 0);		
	}
}
