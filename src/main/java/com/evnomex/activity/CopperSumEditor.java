/*
 * Keeps the copper seek bar and transportRes.copper in step with the number typed into the copper
 * edit box, using the value count() from CountInputTask returns.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class CopperSumEditor extends CountInputTask {
    final TransportResActivity activity;

    CopperSumEditor(TransportResActivity act, EditText edit, int maxnum) {
        super(edit, maxnum);
        activity = act;
    }

    @Override
    public void onInputChanged() {
        int num = count();
        SeekBar  copperseekbar = (SeekBar) activity.findViewById(R.id.sb_copper);
        // The flag is raised before setProgress, so TransportSeekBarListener skips writing the
        // number back into the box being typed in.
        activity.netPending = true;
        copperseekbar.setProgress(num);
        activity.transportRes.copper = num;
    }
}
