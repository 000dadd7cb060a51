package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

/**
 * The listener for click button which close the dialog
 * 
 *
 */
class PeerupDialogCloseListener implements View.OnClickListener
{
    final PeerupDialogActivity activity;

    PeerupDialogCloseListener(PeerupDialogActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onClick(View v)
	{
		// Reports a cancel with no result data, then closes the dialog activity.
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
	

}
