/*
 * Keeps four army sliders, their count boxes and the army list in step. Each bar maps to a force
 * type from 0 to 3 and to its own edit box, and a missing force entry is created before its number
 * is set to the progress. ArrowCountUpdater and TankCountUpdater raise activity.busy before moving
 * a bar so this listener leaves the box being typed in alone. The flag is cleared here after each
 * change and whenever a drag starts.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

//seekbar拖动时刷新此文本框中的内容(此文本框是个输入框，也支持直接输入兵力数量)
public class SoldierSliderListener implements SeekBar.OnSeekBarChangeListener
{
	final EnvoyActivity activity;
	
	public SoldierSliderListener(EnvoyActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
	{
		EditText edit = null;
		
		if (seekBar.getId() == R.id.sb_ftman)
		{
			edit = (EditText)activity.findViewById(R.id.et_footmanselsum);
			Force force = activity.armyList.findForceByType(0);
			
			if (force == null)
			{
				force = new Force();
				force.type = 0;
				activity.armyList.addForce(force);
			}
			
			// The army list follows every progress change, including changes made from the count
			// boxes, so list and bar always agree.
			force.number = progress;
		}
		else if (seekBar.getId() == R.id.sb_cavalry)
		{
			edit = (EditText)activity.findViewById(R.id.et_cavalryselsum);
			Force force = activity.armyList.findForceByType(1);
			
			if (force == null)
			{
				force = new Force();
				force.type = 1;
				activity.armyList.addForce(force);
			}
			
			force.number = progress;
		}
		else if (seekBar.getId() == R.id.sb_arrow)
		{
			edit = (EditText)activity.findViewById(R.id.et_arrowmanselsum);
			Force force = activity.armyList.findForceByType(2);
			
			if (force == null)
			{
				force = new Force();
				force.type = 2;
				activity.armyList.addForce(force);
			}
			
			force.number = progress;
		}
		else if (seekBar.getId() == R.id.sb_tank)
		{
			edit = (EditText)activity.findViewById(R.id.et_tankselsum);
			Force force = activity.armyList.findForceByType(3);
			
			if (force == null)
			{
				force = new Force();
				force.type = 3;
				activity.armyList.addForce(force);
			}
			
			force.number = progress;
		}
		
		// busy set by a count updater means the box is the source, so writing it back is skipped.
		if (activity.busy == false)
		{
			edit.setText(Integer.toString(progress));
		}
		
		// The flag is cleared after a single change, so later drags update the box again.
		activity.busy = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// A touch always comes from the user, so any flag left set is cleared to let dragging
		// refresh the box.
		activity.busy = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{	
	}
}
