/*
 * Handler for the job system guide screen: message 100, posted through the guider by
 * JobSystemLocationPoller once the guide button is on screen, starts the JobSystemGuider
 * statistics guide; other codes get only the base Handler behaviour.
 */
package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

public class JobSystemHandler extends Handler
{
    final JobSystemGuider guider;

    public JobSystemHandler(JobSystemGuider jobsystemguider)
    {
        guider = jobsystemguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "JobSystemGuider");
        }
    }
}
