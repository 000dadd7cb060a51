package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

class GuiderHandler extends Handler
{
    final SpeedupGuider guider;

    GuiderHandler(SpeedupGuider speedupguider)
    {
        guider = speedupguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message 4 is the one-second timer tick; message 100 from the guide thread starts the
        // speedup guide once its button is on screen.
        if(4 == message.what)
        {
            guider.refreshCountdown();
        } else
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.startParam, "SpeedupGuider");
        }
    }
}
