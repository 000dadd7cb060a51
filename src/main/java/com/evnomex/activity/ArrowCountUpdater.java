/*
 * Copies the count typed into the edit box onto the sb_arrow bar and into the force entry of type
 * 2, adding that entry when the army list has none.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

//读取用户输入的弓手数量，并设置seekbar的进度
class ArrowCountUpdater extends CountInputTask
{
	final EnvoyActivity activity;
	
	ArrowCountUpdater(EnvoyActivity a, EditText edit, int n)
	{
		super(edit, n);
		activity = a;
	}
	
	@Override
	public void onInputChanged()
	{
		int n = count();
		SeekBar sb_arrow = (SeekBar)activity.findViewById(R.id.sb_arrow);
		
		// Raised before setProgress so that SoldierSliderListener.onProgressChanged leaves the box
		// being typed in unchanged; that callback clears the flag again.
		activity.busy = true;
		
		sb_arrow.setProgress(n);
		
		Force force = activity.armyList.findForceByType(2);
		
		if (force == null)
		{
			force = new Force();
			force.type = 2;
			activity.armyList.addForce(force);
		}
		
		force.number = n;
	}
}
