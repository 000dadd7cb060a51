/*
 * Shared listener for the four troop seek bars of the explore screen. A change on any bar updates
 * the matching force entry and, unless the change came from typing, mirrors the value into the
 * matching text box. The activity's ignoreProgress flag links it with the input watchers.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class ExploreTroopSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ExploreActivity activity;
	
	public ExploreTroopSeekBarListener(ExploreActivity act) {
		activity = act;
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A touch starts a user drag, so a flag left over from a typed update is cleared and the
		// text box follows the thumb.
		activity.ignoreProgress = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EditText editText = null;
		 // The bar's view id picks the force type and box: sb_ftman 0, sb_cavalry 1, sb_arrow 2,
		 // sb_tank 3; a missing entry is created first.
		 if (seekBar.getId()==R.id.sb_ftman)
		 {
			 editText = (EditText)activity.findViewById(R.id.et_footmanselsum);
			
				Force force = activity.forces.findForceByType(0);
				if (force == null) 
				{
					force = new Force();
					force.type = 0;
					activity.forces.addForce(force);
				}	
				force.number = progress;
		 }
		 else if (seekBar.getId()==R.id.sb_cavalry)
		 {
			 editText = (EditText)activity.findViewById(R.id.et_cavalryselsum);
			
				Force force = activity.forces.findForceByType(1);
				if (force == null) 
				{
					force = new Force();
					force.type = 1;
					activity.forces.addForce(force);
				}	
				force.number = progress;
		 }
		 else if (seekBar.getId()==R.id.sb_arrow)
		 {
			 editText = (EditText)activity.findViewById(R.id.et_arrowmanselsum);
			
				Force force = activity.forces.findForceByType(2);
				if (force == null) 
				{
					force = new Force();
					force.type = 2;
					activity.forces.addForce(force);
				}	
				force.number = progress;
		 }
		 else if (seekBar.getId()==R.id.sb_tank)
		 {
			 editText = (EditText)activity.findViewById(R.id.et_tankselsum);
			
				Force force = activity.forces.findForceByType(3);
				if (force == null) 
				{
					force = new Force();
					force.type = 3;
					activity.forces.addForce(force);
				}	
				force.number = progress;
		 }
		
		
		// Skipped when a watcher raised the flag just before setProgress, so typed text stays as
		// is; the flag is then cleared for the next change.
		if (!activity.ignoreProgress)
			editText.setText(Integer.toString(progress));
		
		activity.ignoreProgress = false;
	}

}
