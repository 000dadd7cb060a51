/*
 * Keeps the training guide's count in step with its seek bar: each change copies the bar's
 * position into selectedCount, rewrites the count field and refreshes the costs.
 */
package com.evnomex.gameguider;

import android.widget.SeekBar;

/**
 * Moving the bar selects that many soldiers: the count field and the costs follow it.
 */
class TrainSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final TrainCorpsGuider guider;

    TrainSeekBarListener(TrainCorpsGuider traincorpsguider)
    {
        guider = traincorpsguider;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // fromUser is not checked, so a setProgress from the count editor also lands here and
        // rewrites the field.
        guider.selectedCount = guider.soldierSeekBar.getProgress();
        guider.soldierCountInput.setText(guider.formatCount(guider.selectedCount));
        guider.refreshNeeds(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
