/*
 * Keeps the wood seek bar and transportRes.wood in step with the number typed into the wood edit
 * box, using the value count() from CountInputTask returns.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class WoodSumEditor extends CountInputTask {
    final TransportResActivity activity;
    
    WoodSumEditor(TransportResActivity act, EditText edit, int maxnum) {
        super(edit, maxnum);
        activity = act;
    }

    @Override
    public void onInputChanged() {
        int num = count();
        SeekBar  woodseekbar = (SeekBar) activity.findViewById(R.id.sb_wood);
        // netPending is raised before the bar moves, so TransportSeekBarListener does not write
        // the number back over the typed text.
        activity.netPending = true;
        woodseekbar.setProgress(num);
        activity.transportRes.wood = num;
    }
}
