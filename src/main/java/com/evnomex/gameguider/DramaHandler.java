package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

import com.evnomex.platform.platformLogin;

class DramaHandler extends Handler
{
    final GameDramaGuider guider;

    DramaHandler(GameDramaGuider gamedramaguider)
    {
        guider = gamedramaguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Message 100 comes once the drama screen is laid out: the login screen is asked (65545)
        // to load the resources and play the opening battle, and the drama screen closes.
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "GameDramaGuider");
            platformLogin.instance.postMessage(65545, 0, 0, null);
            guider.close();
        }
    }
}
