/*
 * Keeps the stone seek bar and transportRes.stone in step with the number typed into the stone
 * edit box, using the value count() from CountInputTask returns.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class StoneSumEditor extends CountInputTask {
    final TransportResActivity activity;
    
    StoneSumEditor(TransportResActivity act, EditText edit, int maxnum) {
        super(edit, maxnum);
        activity = act;
    }

    @Override
    public void onInputChanged() {
        int num = count();
              
        SeekBar  stoneseekbar = (SeekBar) activity.findViewById(R.id.sb_stone);
        // Setting netPending first keeps the resulting progress change from overwriting the edit
        // box's text.
        activity.netPending = true;
        stoneseekbar.setProgress(num);
        activity.transportRes.stone = num;
    }
}
