package com.evnomex.gameguider;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * A typed count (empty counts as 0) above what can be afforded is cut to that maximum and
 * written back; the bar then moves to the count.
 */
class TrainCountEditorListener implements TextView.OnEditorActionListener
{
    final TrainCorpsGuider guider;

    TrainCountEditorListener(TrainCorpsGuider traincorpsguider)
    {
        guider = traincorpsguider;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        String text = view.getText().toString();
        if(text.equals(""))
        {
            text = "0";
        }
        int count = guider.parseCount(text);
        if(count > (int)guider.maxTrainCount)
        {
            count = (int)guider.maxTrainCount;
            guider.soldierCountInput.setText(guider.formatCount(count));
        }
        guider.selectedCount = count;
        guider.soldierSeekBar.setProgress(count);
        return false;
    }
}
