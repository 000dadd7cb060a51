/*
 * Applies a typed tank count: moves sb_tank and stores the count in the type 3 Force of
 * activity.forces, adding that Force if absent.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class TankCountWatcher extends CountInputTask {

	final UnionAttackActivity activity;

	TankCountWatcher(UnionAttackActivity activity, EditText editText, int maxValue) {
		super(editText, maxValue);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int progress = count();

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_tank);
		// Set before setProgress so UnionAttackSeekBarListener skips echoing the value into the
		// box being edited.
		activity.modified = true;
		seekBar.setProgress(progress);
		Force force = activity.forces.findForceByType(3);
		if (force == null) {
			force = new Force();
			force.type = 3;
			activity.forces.addForce(force);
		}
		force.number = progress;
	}
}
