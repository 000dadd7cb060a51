/*
 * Closes the battle result screen with result 0. It then casts the activity held in ActivityHolder
 * to MainActivity and calls sendCommand 14 with the report's concernment number.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import engine.ActivityHolder;

class BattleResultConcernListener implements OnClickListener {

	final BattleNewResultActivity activity;

	BattleResultConcernListener(BattleNewResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.setResult(0, null);
		this.activity.finish();

		((MainActivity)ActivityHolder.activity).sendCommand(14, this.activity.report.getConcernment().getNumber(), 0, null, null);
	}
}
