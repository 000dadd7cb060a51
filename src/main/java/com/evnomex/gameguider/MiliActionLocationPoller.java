/*
 * Background thread that checks the military action guider's close button position every 100 ms.
 * Once both screen coordinates are positive, it posts message 100 through the guider and stops.
 */
package com.evnomex.gameguider;

class MiliActionLocationPoller extends Thread
{
    final MiliActionGuider guider;
    private boolean running;

    MiliActionLocationPoller(MiliActionGuider militaryactionguider)
    {
        running = true;
        guider = militaryactionguider;
    }

    @Override
    public void run()
    {
        while(running) 
        {
            int[] pos = new int[2];
            guider.closeButton.getLocationOnScreen(pos);
            int x = pos[0];
            int y = pos[1];
            if(x > 0 && y > 0)
            {
                guider.postMessage(100, 0, 0, null);
                running = false;
            }
            try
            {
                sleep(100L);
            }
            catch(InterruptedException e)
            {
                // An interrupt ends the thread at once, so no message 100 is posted if the button
                // had not appeared yet.
                e.printStackTrace();
                return;
            }
        }
    }
}
