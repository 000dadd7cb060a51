/*
 * Keeps the grain seek bar and transportRes.food in step with the number typed into the grain edit
 * box, using the value count() from CountInputTask returns.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class GrainSumEditor extends CountInputTask {
    final TransportResActivity activity;

    GrainSumEditor(TransportResActivity act, EditText edit, int maxnum) {
        super(edit, maxnum);
        activity = act;
    }

    @Override
    public void onInputChanged() {
        int num = count();
        SeekBar  grainseekbar = (SeekBar) activity.findViewById(R.id.sb_grain);
        // The flag is set before moving the bar, so the seek bar listener leaves the typed text as
        // it is.
        activity.netPending = true;
        grainseekbar.setProgress(num);
        activity.transportRes.food = num;
    }
}
