package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class HelpClickListener4 implements View.OnClickListener {
	final BarracksActivity activity;

	HelpClickListener4(BarracksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
