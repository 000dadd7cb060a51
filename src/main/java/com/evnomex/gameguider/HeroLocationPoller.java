/*
 * Background thread that reads the hero guider's guideButton screen position in a loop with no
 * pause until both coordinates are positive, then posts message 100 through the guider once and
 * ends.
 */
package com.evnomex.gameguider;

class HeroLocationPoller extends Thread
{
    final HeroGuider guider;
    private boolean running;

    HeroLocationPoller(HeroGuider heroguider)
    {
        running = true;
        guider = heroguider;
    }

    @Override
    public void run()
    {
        while(running) 
        {
            int[] pos = new int[2];
            guider.guideButton.getLocationOnScreen(pos);
            int x = pos[0];
            int y = pos[1];
            if(x > 0 && y > 0)
            {
                guider.postMessage(100, 0, 0, null);
                running = false;
            }
        }
    }
}
