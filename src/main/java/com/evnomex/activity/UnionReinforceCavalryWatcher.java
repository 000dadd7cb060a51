/*
 * Reacts to edits in the cavalry count field. It reads the count, moves the sb_cavalry bar to it,
 * and records it as the number of the type 1 force in activity.troops. If no such force exists
 * yet, one is created and added first.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class UnionReinforceCavalryWatcher extends CountInputTask {

    	final UnionReinforceActivity activity;
    	
		UnionReinforceCavalryWatcher(UnionReinforceActivity activity, EditText et, int iFullNum) {
			super(et, iFullNum);
    		this.activity = activity;
		}
		
		@Override
		public void onInputChanged() {
			int enterNum = count();
			//set the progress bar
			SeekBar sb = (SeekBar) activity.findViewById(R.id.sb_cavalry);
			// Setting the flag first makes the seek bar listener leave the cavalry field untouched
			// for the progress change that setProgress triggers.
			activity.reinforceSent = true;
			sb.setProgress(enterNum);
			
			Force f = activity.troops.findForceByType(1);
			if (f == null) {
    				f = new Force();
    				f.type = 1;
    			activity.troops.addForce(f);
			}
			f.number = enterNum;
		}


   };
