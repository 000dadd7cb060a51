/*
 * Mirrors the four attack seek bars into the activity's forces list and text boxes: each bar id
 * picks a Force type 0 to 3, creating the Force if absent, and sets its number to the raw
 * progress. The modified flag, shared with the count watchers, decides whether the progress is
 * written back into the text box.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class UnionAttackSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final UnionAttackActivity activity;
	
	public UnionAttackSeekBarListener(UnionAttackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		EditText editText = null;
		Force force;
		if (seekBar.getId() == R.id.sb_ftman) {
			editText = (EditText) activity.findViewById(R.id.et_footmanselsum);
			force = activity.forces.findForceByType(0);
			if (force == null) {
				force = new Force();
				force.type = 0;
				activity.forces.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_cavalry) {
			editText = (EditText) activity.findViewById(R.id.et_cavalryselsum);
			force = activity.forces.findForceByType(1);
			if (force == null) {
				force = new Force();
				force.type = 1;
				activity.forces.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_arrow) {
			editText = (EditText) activity.findViewById(R.id.et_arrowmanselsum);
			force = activity.forces.findForceByType(2);
			if (force == null) {
				force = new Force();
				force.type = 2;
				activity.forces.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_tank) {
			editText = (EditText) activity.findViewById(R.id.et_tankselsum);
			force = activity.forces.findForceByType(3);
			if (force == null) {
				force = new Force();
				force.type = 3;
				activity.forces.addForce(force);
			}
			force.number = progress;
		}
		
		// When a count watcher set modified before moving the bar, the text already holds the
		// value and is left alone; clearing the flag afterwards limits that skip to one update.
		if (!activity.modified) {
			editText.setText(Integer.toString(progress));
		}
		activity.modified = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Clearing here makes a user drag echo its values into the text box.
		activity.modified = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	
}
