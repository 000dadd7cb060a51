package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class HelpClickListener3 implements View.OnClickListener {
	final AttackActivity activity;

	HelpClickListener3(AttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
