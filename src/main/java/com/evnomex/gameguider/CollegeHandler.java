package com.evnomex.gameguider;

import android.os.Handler;
import android.os.Message;

class CollegeHandler extends Handler
{
    final CollegeGuider guider;

    CollegeHandler(CollegeGuider collegeguider)
    {
        guider = collegeguider;
    }

    @Override
    public void handleMessage(Message message)
    {
        // 100 comes from the guide thread once the learn button is on screen; 102 from
        // TechUpGuider once the tech upgrade has started, which ends this guide.
        if(100 == message.what)
        {
            StatisticsManager.getInstance().startGuide(guider, guider.guideParam, "CollegeGuider");
        } else
        if(102 == message.what)
        {
            guider.closeGuider();
        }
    }
}
