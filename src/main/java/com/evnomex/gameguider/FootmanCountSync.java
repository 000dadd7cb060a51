/*
 * Runs when the explore screen's footman count field changes. It parses the text (empty gives 0),
 * moves the sb_ftman bar to that value, and stores it as the count of the type-0 force in the
 * guider's corps, adding that force if missing.
 */
package com.evnomex.gameguider;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class FootmanCountSync extends CountInputTask
{
    final ExploreGuider guider;

    FootmanCountSync(ExploreGuider g, EditText edittext, int i)
    {
        super(edittext, i);
        guider = g;
    }

    @Override
    public void onInputChanged()
    {
        int i = 0;
        EditText edittext = (EditText)guider.findViewById(R.id.et_footmanselsum);
        String s = edittext.getText().toString();
        if(s.length() > 0)
        {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            i = Integer.parseInt(edittext.getText().toString());
        }
        android.widget.SeekBar seekbar = (android.widget.SeekBar)guider.findViewById(R.id.sb_ftman);
        // Set before setProgress so ExploreSeekBarListener does not write the value back into the
        // field being edited. The bar clamps values above its max, but the force still receives
        // the parsed number.
        guider.sending = true;
        seekbar.setProgress(i);
        Force force = guider.corps.findForceByType(0);
        if(null == force)
        {
            force = new Force();
            force.type = 0;
            guider.corps.addForce(force);
        }
        force.number = i;
    }
}
