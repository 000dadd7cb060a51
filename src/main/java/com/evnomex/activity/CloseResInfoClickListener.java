/*
 * Closes the resource-info screen with result code 0, the value of Activity.RESULT_CANCELED, and
 * no data.
 */
package com.evnomex.activity;

import android.view.View;

class CloseResInfoClickListener implements View.OnClickListener
{
	final ResInfoActivity activity;
	
	CloseResInfoClickListener(ResInfoActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		activity.setResult(0, null);
		activity.finish();
	}
}
