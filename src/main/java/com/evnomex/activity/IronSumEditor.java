/*
 * Keeps the iron seek bar and transportRes.iron in step with the number typed into the iron edit
 * box, using the value count() from CountInputTask returns.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class IronSumEditor extends CountInputTask {
    final TransportResActivity activity;

    IronSumEditor(TransportResActivity act, EditText edit, int maxnum) {
        super(edit, maxnum);
        activity = act;
    }

    @Override
    public void onInputChanged() {
        int num = count();
        SeekBar  ironseekbar = (SeekBar) activity.findViewById(R.id.sb_iron);
        // Raising netPending before setProgress stops the seek bar listener from rewriting the box
        // during typing.
        activity.netPending = true;
        ironseekbar.setProgress(num);
        activity.transportRes.iron = num;
    }
}
