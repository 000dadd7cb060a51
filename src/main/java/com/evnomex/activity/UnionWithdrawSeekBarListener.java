/*
 * Moves a SeekBar's value into the union withdraw army and into the matching count EditText. The
 * bar's view id picks the Force type: footman 0, cavalry 1, arrow 2, tank 3, with the Force added
 * to withdrawArmy if missing. The activity's initialized field is the flag shared with the input
 * handlers, so text that has just been typed is not written back.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class UnionWithdrawSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final UnionWithdrawActivity activity;
	public UnionWithdrawSeekBarListener(UnionWithdrawActivity i){
		activity = i;
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		EditText e = null;
		// The branches below differ only in the bar id, the text field and the type number.
		Force force = null;
		if(seekBar.getId()==R.id.sb_ftman){
			e = (EditText)activity.findViewById(R.id.et_footmanselsum);
			force = activity.withdrawArmy.findForceByType(0);
			if(force==null){
				force = new Force();
				force.type = 0;
				activity.withdrawArmy.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_cavalry){
			e = (EditText)activity.findViewById(R.id.et_cavalryselsum);
			force = activity.withdrawArmy.findForceByType(1);
			if(force==null){
				force = new Force();
				force.type = 1;
				activity.withdrawArmy.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_arrow){
			e = (EditText)activity.findViewById(R.id.et_arrowmanselsum);
			force = activity.withdrawArmy.findForceByType(2);
			if(force==null){
				force = new Force();
				force.type = 2;
				activity.withdrawArmy.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_tank){
			e = (EditText)activity.findViewById(R.id.et_tankselsum);
			force = activity.withdrawArmy.findForceByType(3);
			if(force==null){
				force = new Force();
				force.type = 3;
				activity.withdrawArmy.addForce(force);
			}
			force.number = progress;
		}
		// The text is written only when the change did not come from typing. For example, dragging
		// to 12 writes "12", while typing 12 sets the flag first and skips this.
		if(!activity.initialized){
			e.setText(Integer.toString(progress));
		}
		// Resetting after each change limits the skip to the one change caused by setProgress.
		activity.initialized = false;
	}
	public void onStartTrackingTouch(SeekBar seekBar){
		// Clearing the flag when a drag starts makes every dragged value show in the text field.
		activity.initialized = false;
	}
	public void onStopTrackingTouch(SeekBar seekBar){

	}
	
}
