/*
 * Keeps the arrow count typed into an EditText in step with the arrow SeekBar and with the type 2
 * Force in the union withdraw army.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class UnionWithdrawArrowInput extends CountInputTask{
	final UnionWithdrawActivity activity;
	UnionWithdrawArrowInput(UnionWithdrawActivity activity,EditText edit,int remain){
		super(edit,remain);
		this.activity = activity;
	}
	@Override
	public void onInputChanged(){
		int val = count();
		SeekBar seekbar = (SeekBar)activity.findViewById(R.id.sb_arrow);
		// Here initialized works as the skip flag: while true, UnionWithdrawSeekBarListener does
		// not rewrite this EditText when setProgress calls it.
		activity.initialized = true;
		seekbar.setProgress(val);
		// A type 2 Force is added to withdrawArmy on first input; later input updates the same
		// one.
		Force force = activity.withdrawArmy.findForceByType(2);
		if(force==null){
			force = new Force();
			force.type = 2;
			activity.withdrawArmy.addForce(force);
		}
		
		force.number = val;
	}
}
