/*
 * Handles the four troop bars of the dispatch screen: a change on sb_ftman, sb_cavalry, sb_arrow
 * or sb_tank stores the progress as the number of force type 0, 1, 2 or 3 in selectedTroops,
 * creating that force if absent. It shares the dispatching flag with the text sync tasks so a
 * typed value does not echo back into its own field.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

/**
 * 滑块移动触发事件
 */
public class DispatchSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final DispatchActivity activity;

	public DispatchSeekBarListener(DispatchActivity a) {
		activity = a;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EditText text = null;
		if (seekBar.getId() == R.id.sb_ftman) {
			text = (EditText) activity.findViewById(R.id.et_footmanselsum);
			// 同步数据
			Force force = activity.selectedTroops.findForceByType(0);
			if (force == null) {
				force = new Force();
				force.type = 0;
				activity.selectedTroops.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_cavalry) {
			text = (EditText) activity.findViewById(R.id.et_cavalryselsum);
			// 同步数据
			Force force = activity.selectedTroops.findForceByType(1);
			if (force == null) {
				force = new Force();
				force.type = 1;
				activity.selectedTroops.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_arrow) {
			text = (EditText) activity.findViewById(R.id.et_arrowmanselsum);
			// 同步数据
			Force force = activity.selectedTroops.findForceByType(2);
			if (force == null) {
				force = new Force();
				force.type = 2;
				activity.selectedTroops.addForce(force);
			}
			force.number = progress;
		} else if (seekBar.getId() == R.id.sb_tank) {
			text = (EditText) activity.findViewById(R.id.et_tankselsum);
			// 同步数据
			Force force = activity.selectedTroops.findForceByType(3);
			if (force == null) {
				force = new Force();
				force.type = 3;
				activity.selectedTroops.addForce(force);
			}
			force.number = progress;
		}
		// 根据拖动情况来更新数量数据
		if (activity.dispatching == false)
			text.setText(Integer.toString(progress));
		// Clearing the flag after every change means only the setProgress issued by a text sync is
		// skipped; typing 40 moves the bar without rewriting 40, but a later drag to 55 writes 55.
		activity.dispatching = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A new drag starts with the flag cleared so every value of the drag reaches the text
		// field.
		activity.dispatching = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
