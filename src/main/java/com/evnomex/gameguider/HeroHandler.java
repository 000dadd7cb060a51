/*
 * Handler for the hero guide screen: message 100, posted through the guider by HeroLocationPoller
 * once the guide button is on screen, starts the HeroGuider statistics guide; other codes get only
 * the base Handler behaviour.
 */
package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

public class HeroHandler extends Handler
{
    final HeroGuider guider;

    public HeroHandler(HeroGuider heroguider)
    {
        guider = heroguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "HeroGuider");
        }
    }
}
