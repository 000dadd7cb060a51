/*
 * Reacts to the four donation seek bars: finds or creates the Force in donateItems whose type
 * matches the bar (0 to 3 for sb_ftman, sb_cavalry, sb_arrow, sb_tank), rounds the progress down
 * to a multiple of that type's donate entry amount, and echoes the result into the paired text
 * box. The donateFlag field, shared with the activity, suppresses that echo for one change, and
 * every change ends by refreshing the contribution points.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.data.table.DonateEntry;
import com.evnomex.game.Force;
import com.evnomex.uc.R;

/**
 * 捐献滑动条监听器
 */
public class DonateSliderListener implements SeekBar.OnSeekBarChangeListener{

	final UnionArmyDonateActivity activity;

	public DonateSliderListener(UnionArmyDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Force force;
		EditText editText;

		if (seekBar.getId() == R.id.sb_ftman) {
			force = activity.donateItems.findForceByType(0);
			if (force == null) {
				force = new Force();
				force.type = 0;
				activity.donateItems.addForce(force);
			}
			editText = (EditText) activity.findViewById(R.id.et_footmanselsum);
			DonateEntry entry = activity.donateConfig.getForcesBranch(0);
			// With no donate entry for this type the Force keeps its previous number and the text
			// box is not touched.
			if (entry != null) {
				// A bar at its maximum keeps the exact maximum, so the whole stock can be donated
				// even when it is not a multiple of the amount; e.g. amount 50 and footmanMax 137
				// gives 137, while progress 120 gives 100.
				if (progress == activity.footmanMax) {
					force.number = progress;
				}
				else {
					// entry.amount must not be zero, or the division throws ArithmeticException.
					force.number = (progress/entry.amount)*entry.amount;
				}
				if (!activity.donateFlag) {
					editText.setText(Integer.toString(force.number));
				}
			}
		} else if (seekBar.getId() == R.id.sb_cavalry) {
			force = activity.donateItems.findForceByType(1);
			if (force == null) {
				force = new Force();
				force.type = 1;
				activity.donateItems.addForce(force);
			}
			editText = (EditText) activity.findViewById(R.id.et_cavalryselsum);
			DonateEntry entry = activity.donateConfig.getForcesBranch(1);
			if (entry != null) {
				if (progress == activity.cavalryMax) {
					force.number = progress;
				}
				else {
					force.number = (progress/entry.amount)*entry.amount;
				}
				if (!activity.donateFlag) {	//捐献数量输入框联动滑动条改变，不是手动改变输入框
					editText.setText(Integer.toString(force.number));
				}
			}
		} else if (seekBar.getId() == R.id.sb_arrow) {
			force = activity.donateItems.findForceByType(2);
			if (force == null) {
				force = new Force();
				force.type = 2;
				activity.donateItems.addForce(force);
			}
			editText = (EditText) activity.findViewById(R.id.et_arrowmanselsum);
			DonateEntry entry = activity.donateConfig.getForcesBranch(2);
			if (entry != null) {
				if (progress == activity.arrowMax) {
					force.number = progress;
				}
				else {
					force.number = (progress/entry.amount)*entry.amount;
				}
				if (!activity.donateFlag) {
					editText.setText(Integer.toString(force.number));
				}
			}
		} else if (seekBar.getId() == R.id.sb_tank) {
			force = activity.donateItems.findForceByType(3);
			if (force == null) {
				force = new Force();
				force.type = 3;
				activity.donateItems.addForce(force);
			}
			
			editText = (EditText) activity.findViewById(R.id.et_tankselsum);
			DonateEntry entry = activity.donateConfig.getForcesBranch(3);
			if (entry != null) {
				if (progress == activity.tankMax) {
					force.number = progress;
				}
				else {
					force.number = (progress/entry.amount)*entry.amount;
				}
				if (!activity.donateFlag) {
					editText.setText(Integer.toString(force.number));
				}
			}
		}
		
		// Cleared after each change so a suppressed echo covers one progress update only;
		// refreshContribPoints runs even when the bar id matched none of the four.
		activity.donateFlag = false;

		activity.refreshContribPoints();
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A user drag starts with the flag cleared, so dragged values are written back to the text
		// box.
		activity.donateFlag = false;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
