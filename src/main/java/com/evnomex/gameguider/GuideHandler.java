package com.evnomex.gameguider;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Handler of a guide screen whose only message is 100, sent by its GuideThread: the guide's
 * target is on screen, so the guide starts.
 */
class GuideHandler extends Handler
{
    final Activity guider;
    final String name;

    GuideHandler(Activity guider, String name)
    {
        this.guider = guider;
        this.name = name;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(100 == message.what)
        {
            GuideParam param = (GuideParam) guider.getIntent().getSerializableExtra("StartGuideParam");
            StatisticsManager.getInstance().startGuide(guider, param, name);
        }
    }
}
