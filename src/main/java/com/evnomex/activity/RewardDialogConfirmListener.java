package com.evnomex.activity;

import android.view.View;

/**
 * The listener for click button which close the dialog
 * 
 */
public class RewardDialogConfirmListener implements View.OnClickListener
{

    /** The dialog that creates the listener */
    final RewardDialog dialog;

    public RewardDialogConfirmListener(RewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
    	// Confirming only dismisses this dialog. It sends nothing and sets no result.
    	dialog.dismiss();
    }
}
