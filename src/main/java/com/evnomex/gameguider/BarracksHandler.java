package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

class BarracksHandler extends Handler
{
    final BarracksGuider guider;

    BarracksHandler(BarracksGuider barracksguider)
    {
        guider = barracksguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message 4 is the one-second timer tick. 104 (training started in TrainCorpsGuider) and
        // 105 (training sped up in SpeedupGuider) change the train queue, so the screen is
        // rebuilt from it.
        if(4 == message.what)
        {
            guider.updateTimers();
        } else
        if(104 == message.what || 105 == message.what)
        {
            guider.reloadBarracks();
        }
    }
}
