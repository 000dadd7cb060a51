/*
 * Mirrors each transport seek bar into the matching transportRes field and edit box. The
 * activity's netPending flag breaks the loop with the SumEditor classes: a typed value raises the
 * flag and moves the bar. The flag then stops the bar's change from rewriting the box.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.uc.R;

public class TransportSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TransportResActivity activity;
    
    public TransportSeekBarListener(TransportResActivity act) {
        activity = act;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // The seek bar's id picks both the edit box to update and the transportRes field to store
        // the progress in.
        EditText editext = null;
        
        if(seekBar.getId() == R.id.sb_wood) {
            editext = (EditText)activity.findViewById(R.id.et_woodselsum);
            
            activity.transportRes.wood = progress;
        } else if(seekBar.getId() == R.id.sb_stone) {
            editext = (EditText)activity.findViewById(R.id.et_stoneselsum);
            
            activity.transportRes.stone = progress;
        } else if (seekBar.getId() == R.id.sb_iron) {
            editext = (EditText)activity.findViewById(R.id.et_ironselsum);
            activity.transportRes.iron = progress;
        } else if (seekBar.getId() == R.id.sb_grain) {
            editext = (EditText)activity.findViewById(R.id.et_grainselsum);
            activity.transportRes.food = progress;
        }  else if (seekBar.getId() == R.id.sb_copper) {
            editext = (EditText)activity.findViewById(R.id.et_copperselsum);
            
            activity.transportRes.copper = progress;
        }
        //edit text内容改变的时候，seekbar要改变进度条，而seekbar改
        //变进度条的时候，不能改变edit text的内容，所以加入netPending这个变量
        if (!activity.netPending) {
            editext.setText(Integer.toString(progress));
        }  
        
        // The flag is cleared after every change, so only the single change caused by typing is
        // suppressed; the next drag writes to the box again.
        activity.netPending = false;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A new touch clears any leftover flag, so progress from dragging is written into the edit
        // box.
        activity.netPending = false;
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {        
    }
}
