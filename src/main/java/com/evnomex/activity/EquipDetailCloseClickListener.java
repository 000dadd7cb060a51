/*
 * Closes the equipment detail screen with result code 0, which is Activity.RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.view.View;

class EquipDetailCloseClickListener implements View.OnClickListener
{
	final EquipDetailActivity activity;
	
	EquipDetailCloseClickListener(EquipDetailActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view) 
	{
		activity.setResult(0, null);
		activity.finish();
	}

}
