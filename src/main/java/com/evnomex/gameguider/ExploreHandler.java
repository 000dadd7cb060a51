/*
 * Handler on the creating thread's looper: message 103, which ExploreLocationPoller passes to the
 * guider once its target view is on screen, starts the ExploreGuider statistics guide; other codes
 * are ignored.
 */
package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

public class ExploreHandler extends Handler
{
    final ExploreGuider guider;

    public ExploreHandler(ExploreGuider exploreguider)
    {
        guider = exploreguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(103 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "ExploreGuider");
        }
    }
}
