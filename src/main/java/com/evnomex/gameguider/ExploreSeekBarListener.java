/*
 * Keeps the explore screen's footman count in step with its seek bar. A move of the sb_ftman bar
 * writes the value into the type-0 force of the guider's corps, adding that force if missing, and
 * mirrors it into the et_footmanselsum field. FootmanCountSync sets the guider's sending flag just
 * before it moves the bar, and that flag suppresses the text write so typed input is not
 * overwritten.
 */
package com.evnomex.gameguider;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.uc.R;

public class ExploreSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final ExploreGuider guider;

    public ExploreSeekBarListener(ExploreGuider exploreguider)
    {
        guider = exploreguider;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        EditText editText = null;
        if(seekbar.getId() == R.id.sb_ftman)
        {
            editText = (EditText)guider.findViewById(R.id.et_footmanselsum);
            Force force = guider.corps.findForceByType(0);
            if(null == force)
            {
                force = new Force();
                force.type = 0;
                guider.corps.addForce(force);
            }
            force.number = i;
        } 
        if(!guider.sending)
        {
            editText.setText(Integer.toString(i));
        }
        // Cleared after every change so only the one update caused by typing is skipped.
        guider.sending = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
        // A drag starts with the flag cleared, so a flag left over from an earlier setProgress
        // cannot hide the user's first move.
        guider.sending = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
