/*
 * Moves a SeekBar's value into the attack's force list and into the matching count EditText. The
 * bar's view id picks the Force type: footman 0, cavalry 1, arrow 2, tank 3, with the Force added
 * if missing. It shares the attackSent flag with the four input handlers so that a change made by
 * typing does not write back into the text field.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class AttackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AttackActivity activity;
	public AttackSeekBarListener(AttackActivity i){
		activity = i;
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		// e stays null if the bar id matches none of the four bars.
		EditText e = null;
		Force force = null;
		if(seekBar.getId()==R.id.sb_ftman){
			e = (EditText)activity.findViewById(R.id.et_footmanselsum);
			force = activity.forces.findForceByType(0);
			if(force==null){
				force = new Force();
				force.type = 0;
				activity.forces.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_cavalry){
			e = (EditText)activity.findViewById(R.id.et_cavalryselsum);
			force = activity.forces.findForceByType(1);
			if(force==null){
				force = new Force();
				force.type = 1;
				activity.forces.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_arrow){
			e = (EditText)activity.findViewById(R.id.et_arrowmanselsum);
			force = activity.forces.findForceByType(2);
			if(force==null){
				force = new Force();
				force.type = 2;
				activity.forces.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_tank){
			e = (EditText)activity.findViewById(R.id.et_tankselsum);
			force = activity.forces.findForceByType(3);
			if(force==null){
				force = new Force();
				force.type = 3;
				activity.forces.addForce(force);
			}
			force.number = progress;
		}
		// When an input handler set the flag before calling setProgress, the field already holds
		// the typed value, so it is left alone. For example, typing 25 sets the flag, the bar
		// moves to 25, and the text is not set again.
		if(!activity.attackSent){
			e.setText(Integer.toString(progress));
		}
		// The flag is cleared after each change, so it holds for only the one change caused by
		// setProgress.
		activity.attackSent = false;
	}
	public void onStartTrackingTouch(SeekBar seekBar){
		// A drag clears the flag, so every value the user drags to is copied into the text field.
		activity.attackSent = false;
	}
	public void onStopTrackingTouch(SeekBar seekBar){

	}
	
}
