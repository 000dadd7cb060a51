package com.evnomex.gameguider;

import android.os.Handler;
import android.view.View;

/**
 * Checks every 100 ms until the guide's target view has a positive screen position, then sends
 * 100 to the guide screen's handler once and stops.
 */
class GuideThread extends Thread
{
    final View target;
    final Handler handler;
    private boolean running;

    GuideThread(View target, Handler handler)
    {
        running = true;
        this.target = target;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        while(running)
        {
            int[] pos = new int[2];
            target.getLocationOnScreen(pos);
            if(pos[0] > 0 && pos[1] > 0)
            {
                handler.sendEmptyMessage(100);
                running = false;
            }
            try
            {
                sleep(100L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
