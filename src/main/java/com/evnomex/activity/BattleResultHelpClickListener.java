/*
 * Opens HelpDocumentActivity from the battle result screen when the help view is clicked, started
 * for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class BattleResultHelpClickListener implements View.OnClickListener {

	final UnionBattleResultActivity activity;

	BattleResultHelpClickListener(UnionBattleResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
