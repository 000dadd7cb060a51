package com.evnomex.gameguider;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class DepotUpHandler extends Handler
{
    final DepotUpGuider guider;

    DepotUpHandler(DepotUpGuider depotupguider)
    {
        guider = depotupguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message 5 is the one-second countdown tick. 101 comes from SpeedupGuider once the
        // upgrade has been sped up, which is what a successful return from the speedup screen
        // (request 2) means; 100 from the guide thread starts the guide.
        if(5 == message.what)
        {
            guider.updateRemainTime();
        } else
        if(101 == message.what)
        {
            guider.onActivityResult(2, Activity.RESULT_OK, null);
        } else
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "DepotUpGuider");
        }
    }
}
