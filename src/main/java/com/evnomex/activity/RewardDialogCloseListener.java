package com.evnomex.activity;

import android.view.View;

/**
 * The listener for click button which close the dialog
 * 
 */
class RewardDialogCloseListener implements View.OnClickListener
{
    final RewardDialog dialog;

    RewardDialogCloseListener(RewardDialog dialog)
    {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v)
	{
		// Dismisses the dialog this listener was created for.
		dialog.dismiss();
	}
	

}
