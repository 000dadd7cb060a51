/*
 * Copies a SeekBar's value into a read-only TextView label and into the withdraw troops list. The
 * bar's view id picks the label and the Force type: footman 0, cavalry 1, arrow 2, tank 3, with
 * the Force added to troops if missing. No skip flag is kept because the labels are TextViews with
 * no input handler that could move the bar back.
 */
package com.evnomex.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class WithdrawTroopsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final WithdrawTroopsActivity activity;
	public WithdrawTroopsSeekBarListener(WithdrawTroopsActivity i){
		activity = i;
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
		if(seekBar.getId()==R.id.sb_ftman){
			TextView e = (TextView)activity.findViewById(R.id.tv_footmansel);
			// The label is updated before the Force, on every change from dragging or from code.
			e.setText(Integer.toString(progress));
			Force force = activity.troops.findForceByType(0);
			if(force==null){
				force = new Force();
				force.type = 0;
				activity.troops.addForce(force);
			}
			// A drag to 40 leaves the type 0 Force at 40, which the confirm step reads.
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_cavalry){
			TextView e = (TextView)activity.findViewById(R.id.tv_cavalryselsum);
			e.setText(Integer.toString(progress));
			Force force = activity.troops.findForceByType(1);
			if(force==null){
				force = new Force();
				force.type = 1;
				activity.troops.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_arrow){
			TextView e = (TextView)activity.findViewById(R.id.tv_arrowmanselsum);
			e.setText(Integer.toString(progress));
			Force force = activity.troops.findForceByType(2);
			if(force==null){
				force = new Force();
				force.type = 2;
				activity.troops.addForce(force);
			}
			force.number = progress;
		}
		else if(seekBar.getId()==R.id.sb_tank){
			TextView e = (TextView)activity.findViewById(R.id.tv_tankselsum);
			e.setText(Integer.toString(progress));
			Force force = activity.troops.findForceByType(3);
			if(force==null){
				// A type 3 Force is added on the first change, so the list holds at most one per
				// type.
				force = new Force();
				force.type = 3;
				activity.troops.addForce(force);
			}
			force.number = progress;
		}
	}
	/**
	 * Dragging needs no setup here, because every value is handled in onProgressChanged.
	 */
	public void onStartTrackingTouch(SeekBar seekBar){

	}
	public void onStopTrackingTouch(SeekBar seekBar){

	}
}
