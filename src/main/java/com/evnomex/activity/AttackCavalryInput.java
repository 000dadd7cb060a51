/*
 * Keeps the cavalry count typed into an EditText in step with the cavalry SeekBar and with the
 * type 1 Force in the attack's force list.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class AttackCavalryInput extends CountInputTask{
	final AttackActivity activity;
	AttackCavalryInput(AttackActivity activity,EditText edit,int remain){
		super(edit,remain);
		this.activity = activity;
	}
	@Override
	public void onInputChanged(){
		int val = count();
		SeekBar seekbar = (SeekBar)activity.findViewById(R.id.sb_cavalry);
		// The flag makes the seek bar listener skip rewriting this EditText when setProgress calls
		// it.
		activity.attackSent = true;
		seekbar.setProgress(val);
		// A type 1 Force is added the first time it is needed; later edits only change its number.
		Force force = activity.forces.findForceByType(1);
		if(force==null){
			force = new Force();
			force.type = 1;
			activity.forces.addForce(force);
		}
		
		force.number = val;
	}
}
