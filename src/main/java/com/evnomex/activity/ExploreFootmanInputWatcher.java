/*
 * Copies the count typed into the footman input box to the sb_ftman seek bar and to the type 0
 * entry of the activity's force list, adding that entry when the list lacks it.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 输入框输入监听
 */
class ExploreFootmanInputWatcher extends CountInputTask {
	final ExploreActivity activity;

	ExploreFootmanInputWatcher(ExploreActivity act, EditText editText, int maxSel) {
		super(editText, maxSel);
		activity = act;
	}

	@Override
	public void onInputChanged() {
		int progess = count();
		
		SeekBar seekBar = (SeekBar)activity.findViewById(R.id.sb_ftman);
		// Set before setProgress so the seek bar listener, run by that call, leaves the typed text
		// alone.
		activity.ignoreProgress = true;
		seekBar.setProgress(progess);
		
		Force force = activity.forces.findForceByType(0);
		if (force == null) 
		{
			force = new Force();
			force.type = 0;
			activity.forces.addForce(force);
		}	
		force.number = progess;
	}
	
	
}
