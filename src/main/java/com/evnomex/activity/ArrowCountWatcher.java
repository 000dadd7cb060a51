/*
 * Applies a typed arrow count: moves sb_arrow and stores the count in the type 2 Force of
 * activity.forces, adding that Force if absent.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class ArrowCountWatcher extends CountInputTask {

	final UnionAttackActivity activity;

	ArrowCountWatcher(UnionAttackActivity activity, EditText editText, int maxValue) {
		super(editText, maxValue);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() {
		int progress=count();

		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_arrow);
		// Set before setProgress so UnionAttackSeekBarListener skips echoing the value into the
		// box being edited.
		activity.modified = true;
		seekBar.setProgress(progress);
		Force force = activity.forces.findForceByType(2);
		if (force == null) {
			force = new Force();
			force.type = 2;
			activity.forces.addForce(force);
		}
		force.number = progress;
	}
}
