package com.evnomex.gameguider;

import android.content.Intent;
import android.view.View;

/**
 * Opens the speedup guide (type 1) for the training of the soldier type in the clicked button's
 * id.
 */
class TrainSpeedupListener implements View.OnClickListener
{
    final BarracksGuider guider;

    TrainSpeedupListener(BarracksGuider barracksguider)
    {
        guider = barracksguider;
    }

    @Override
    public void onClick(View view)
    {
        guider.scrollY = guider.scrollView.getScrollY();
        Intent intent = new Intent();
        intent.setClass(guider, SpeedupGuider.class);
        intent.putExtra("StartGuideParam", guider.guideParam);
        intent.putExtra("speedupID", 1);
        intent.putExtra("speedupTypeIndex", view.getId());
        guider.startActivityForResult(intent, 1);
    }
}
