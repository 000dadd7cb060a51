/*
 * Keeps troop numbers in step with the four seek bars. Whichever bar moved sets the force of its
 * type in activity.troops: 0 for footmen, 1 for cavalry, 2 for archers, 3 for tanks. The force is
 * created if absent, and the value is copied into that bar's count field. The reinforceSent flag,
 * raised by the count watchers before they move a bar, suppresses that copy for one change, so a
 * typed value is not written back over itself.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

/** 行动条监听
 */  
public class UnionReinforceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final UnionReinforceActivity activity;    	
	public UnionReinforceSeekBarListener(UnionReinforceActivity activity){this.activity=activity;}
   	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EditText et_sum = null;
		//set the corresponding data
		if(seekBar.getId() == R.id.sb_ftman){
			et_sum= (EditText)activity.findViewById(R.id.et_footmanselsum);
			Force f = activity.troops.findForceByType(0);
			if (f == null) {
				f = new Force();
				f.type = 0;
				activity.troops.addForce(f);
			}
			f.number = progress;
		}
		else
		if(seekBar.getId() == R.id.sb_cavalry){
			et_sum= (EditText)activity.findViewById(R.id.et_cavalryselsum);
			Force f = activity.troops.findForceByType(1);
			if (f == null) {
				f = new Force();
				f.type = 1;
				activity.troops.addForce(f);
			}
			f.number = progress;
		}
		else
		if(seekBar.getId() == R.id.sb_arrow){
			et_sum= (EditText)activity.findViewById(R.id.et_arrowmanselsum);
			Force f = activity.troops.findForceByType(2);
			if (f == null) {
				f = new Force();
				f.type = 2;
				activity.troops.addForce(f);
			}
			f.number = progress;
		}
		else
		if(seekBar.getId() == R.id.sb_tank){
			et_sum= (EditText)activity.findViewById(R.id.et_tankselsum);
			Force f = activity.troops.findForceByType(3);
			if (f == null) {
				f = new Force();
				f.type = 3;
				activity.troops.addForce(f);
			}
			f.number = progress;
		}
		
		// For example, dragging the cavalry bar to 40 writes "40" into et_cavalryselsum. Typing 40
		// there instead raises the flag first, so the field is left as typed.
		if (!activity.reinforceSent){
			et_sum.setText(Integer.toString(progress));
		}
		// The flag is cleared after every change, so one raise suppresses exactly one write-back.
		activity.reinforceSent = false;
   			
	}

   	public void onStartTrackingTouch(SeekBar seekBar) {
    		// A new drag clears the flag in case a watcher raised it without a following callback,
    		// since setProgress with an unchanged value fires no progress change.
    		activity.reinforceSent = false;
   	}
   	public void onStopTrackingTouch(SeekBar seekBar) {
   		
   	}

} // 行动条监听
