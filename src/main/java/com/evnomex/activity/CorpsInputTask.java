/*
 * Pushes a typed troop count for one unit slot into that slot's seek bar and into the activity's
 * corps selection, creating the slot's Force on first use. It shares the activity's confirmPending
 * flag with CorpsSeekBarChangeListener, so a count typed here is not written back into the same
 * text field.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;

class CorpsInputTask extends CountInputTask {

	final TranscriptSelectCorpsActivity activity;
	final int index;
	
	CorpsInputTask(TranscriptSelectCorpsActivity activity, EditText countInput, int maxNumber, int index) {
		super(countInput, maxNumber);
		this.activity = activity;
		this.index = index;
	}
	
	@Override
    public void onInputChanged() {
    	int newNumber = count();
    	// A change that is still pending is settled by redistributing food before the new count is
    	// applied.
    	if (activity.confirmPending)
    		activity.redistributeFood();
        
    	SeekBar sb = (SeekBar) activity.findViewById(activity.seekBarIds[index]);
    	// The flag is set before setProgress, so onProgressChanged skips rewriting this EditText
    	// and then clears the flag.
    	activity.confirmPending = true;
        sb.setProgress(newNumber);
        
        Force f = activity.corpsSelection.findForceByType(activity.unitIndexes[index]);
        if (null == f) {
        	f = new Force();
        	f.type = activity.unitIndexes[index];
        	activity.corpsSelection.addForce(f);
        }
        f.number = newNumber;
	}
}
