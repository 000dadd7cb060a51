package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class CloseClickListener3 implements View.OnClickListener {
	final AttackActivity activity;

	CloseClickListener3(AttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(0, null);
		activity.finish();
	}
}
