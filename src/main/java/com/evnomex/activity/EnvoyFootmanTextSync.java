/*
 * Copies the typed footman count into the sb_ftman bar and the type 0 entry of armyList.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 同步步兵数据
 */
class EnvoyFootmanTextSync extends CountInputTask {
    final EnvoyActivity activity;

	EnvoyFootmanTextSync(EnvoyActivity a, EditText editText, int limit) {
		super(editText, limit);
		activity = a;
	}

	@Override
	public void onInputChanged() {
		int selsum = count();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_ftman);
		activity.busy = true;
		bar.setProgress(selsum);
		// 同步数据
		Force force = activity.armyList.findForceByType(0);
		// The entry is created only when findForceByType finds none, so each later edit overwrites
		// the number of the same force; typing 20 leaves number 20.
		if (force == null) {
			force = new Force();
			force.type = 0;
			activity.armyList.addForce(force);
		}
		force.number = selsum;

	}

}
