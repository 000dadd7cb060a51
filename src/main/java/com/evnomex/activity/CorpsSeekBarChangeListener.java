/*
 * Keeps each unit slot's Force count in the corps selection in step with its seek bar, and updates
 * the remaining food after every change. The confirmPending flag is shared with CorpsInputTask: a
 * drag clears it on start and sets it on stop, while a typed count sets it just before moving the
 * bar.
 */
package com.evnomex.activity;

import android.util.Log;
import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;

public class CorpsSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

	final TranscriptSelectCorpsActivity activity;
	
	public CorpsSeekBarChangeListener(TranscriptSelectCorpsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EditText et = null;
		int index = 0;
		// The matching slot is found by comparing the bar's view ID with seekBarIds, and the loop
		// stops at the first match.
		for (; index < activity.unitIndexes.length; index++) {
			if (seekBar.getId() == activity.seekBarIds[index]) {
				et = (EditText) activity.findViewById(activity.countInputIds[index]);
				Force f = activity.corpsSelection.findForceByType(activity.unitIndexes[index]);
				if (null == f) {
					f = new Force();
					f.type = activity.unitIndexes[index];
					activity.corpsSelection.addForce(f);
				}
				f.number = progress;
				break;
			}
		}
		
		// 拖动到结束时刷新一下这个值
        if (!activity.confirmPending)
        	et.setText(Integer.toString(progress));
        // The flag is cleared here, so only the single progress change that follows a typed count
        // skips the text update.
        activity.confirmPending = false;
		
		activity.updateRemainingFood();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.confirmPending = false;
		Log.e("dev", "onStartTrackingTouch");
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Releasing the bar marks the change as pending and redistributes food at once.
		activity.confirmPending = true;
		activity.redistributeFood();
		Log.e("dev", "onStopTrackingTouch");
	}

}
