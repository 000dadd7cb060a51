/*
 * Closes the activity's buy dialog and then clears the activity's reference to it, so later code
 * sees no open dialog.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * The close button in procedure when buy golds
 * 
 */
class PrayTreeCloseDialogListener implements View.OnClickListener
{
    final PrayTreeActivity activity;

    PrayTreeCloseDialogListener(PrayTreeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.buyGoldDialog.dismiss();
        activity.buyGoldDialog = null;;
    }

}
