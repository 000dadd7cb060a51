/*
 * Applies a typed footman count: moves sb_ftman and stores the count in the type 0 Force of
 * activity.forces, adding that Force if absent.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class FootmanCountWatcher extends CountInputTask {

	final UnionAttackActivity activity;

	FootmanCountWatcher(UnionAttackActivity activity, EditText editText, int maxValue) {
		super(editText, maxValue);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int progress = count();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_ftman);
		// Set before setProgress so UnionAttackSeekBarListener skips echoing the value into the
		// box being edited.
		activity.modified = true;
		seekBar.setProgress(progress);
		Force force = activity.forces.findForceByType(0);
		if (force == null) {
			force = new Force();
			force.type = 0;
			activity.forces.addForce(force); 
		}
		force.number = progress;
	}
}
