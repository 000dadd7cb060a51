/*
 * Reacts to edits in the footman count field. It reads the count, moves the sb_ftman bar to it,
 * and writes it as the number of the type 0 force in activity.troops. If that force is absent, it
 * is created and added first.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/** 步兵数量输入监听
 */  
class UnionReinforceFootmanWatcher extends CountInputTask {

    	final UnionReinforceActivity activity;
    	
		UnionReinforceFootmanWatcher(
				UnionReinforceActivity activity, EditText et, int iFullNum) {
			super(et, iFullNum);
			this.activity = activity;
		}
		@Override
		public void onInputChanged(){
			int enterNum = count();
			//set the progress bar
			SeekBar sb = (SeekBar) activity.findViewById(R.id.sb_ftman);
			// Because the flag is raised before the bar moves, the seek bar listener skips copying
			// the progress back into the footman field.
			activity.reinforceSent = true;
			sb.setProgress(enterNum);
			
			Force f = activity.troops.findForceByType(0);
			if (f == null) {
    				f = new Force();
    				f.type = 0;
    			activity.troops.addForce(f);
			}
			f.number = enterNum;
		}

};
