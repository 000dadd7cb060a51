/*
 * Handler for the military action screen: message 5 refreshes the guider's remaining times, and
 * message 100, sent once MiliActionLocationPoller sees the close button on screen, starts the
 * MiliActionGuider statistics guide with its startParam; other codes do nothing.
 */
package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

class MiliActionHandler extends Handler
{
    final MiliActionGuider guider;

    MiliActionHandler(MiliActionGuider militaryactionguider)
    {
        guider = militaryactionguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(5 == message.what)
        {
            guider.updateRemainingTimes();
        } else
        {
            if(100 == message.what)
            {
                StatisticsManager.getInstance().startGuide(guider, guider.startParam, "MiliActionGuider");
                return;
            }
        }
    }
}
