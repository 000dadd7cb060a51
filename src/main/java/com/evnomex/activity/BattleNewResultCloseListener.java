/*
 * Close button of the battle result screen: finishes it with result code 0 and no data, then sends
 * command 6 to the MainActivity held in ActivityHolder.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import engine.ActivityHolder;

class BattleNewResultCloseListener implements OnClickListener {

	final BattleNewResultActivity activity;

	BattleNewResultCloseListener(BattleNewResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.setResult(0, null);
		this.activity.finish();
		//显示主UI
		((MainActivity)ActivityHolder.activity).sendCommand(6, 0, 0, null, null);
	}

}
