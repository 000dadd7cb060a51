/*
 * Copies the typed cavalry count into the sb_cavalry bar and the type 1 entry of armyList.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 同步骑兵选择数据
 */
class EnvoyCavalryTextSync extends CountInputTask {
    final EnvoyActivity activity;

	EnvoyCavalryTextSync(EnvoyActivity a, EditText editText, int limit) {
		super(editText, limit);
		activity = a;
	}

	@Override
	public void onInputChanged() {
		int selsum = count();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_cavalry);
		// busy is set to true before the bar moves, so it is already set when the bar's change is
		// reported.
		activity.busy = true;
		bar.setProgress(selsum);
		// 同步数据
		Force force = activity.armyList.findForceByType(1);
		if (force == null) {
			force = new Force();
			force.type = 1;
			activity.armyList.addForce(force);
		}
		force.number = selsum;

	}

}
