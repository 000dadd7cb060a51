/*
 * Closes the attack screen after removing it as a network observer, returning result code 0, which
 * equals Activity.RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

class TileAttackCloseClickListener implements View.OnClickListener {
	final AttackActivity activity;

	TileAttackCloseClickListener(AttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.setResult(0, null);
		activity.finish();
	}
}
