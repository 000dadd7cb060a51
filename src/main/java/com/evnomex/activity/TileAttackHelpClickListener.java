/*
 * Opens the help document screen from the attack screen, for a result, with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class TileAttackHelpClickListener implements View.OnClickListener {
	final AttackActivity activity;

	TileAttackHelpClickListener(AttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
