/*
 * Background thread that waits for the explore guide's target view to appear. Every 100 ms it
 * reads the screen position of the footman field when selectedCount is 26, or of the OK button
 * when it is 27. Once both coordinates are positive, it sends message 103 through the guider and
 * stops.
 */
package com.evnomex.gameguider;

class ExploreLocationPoller extends Thread
{
    final ExploreGuider guider;
    private boolean running;

    ExploreLocationPoller(ExploreGuider gmexploreguider)
    {
        running = true;
        guider = gmexploreguider;
    }

    @Override
    public void run()
    {
        while(running)
        {
            int ai[] = new int[2];
            // Any other selectedCount leaves the array at {0, 0}, so the loop keeps polling.
            if(26 == guider.selectedCount)
            {
                guider.footmanEdit.getLocationOnScreen(ai);
            } else
            if(27 == guider.selectedCount)
            {
                guider.okButton.getLocationOnScreen(ai);
            }
            int i = ai[0];
            int j = ai[1];
            if(i > 0 && j > 0)
            {
                guider.sendMsg(103, 0, 0, null);
                running = false;
            }
            try
            {
                sleep(100L);
            }
            catch(InterruptedException e)
            {
                // An interrupt is only logged; the loop goes on while running is true.
                e.printStackTrace();
            }
        }

    }
}
