/*
 * Opens HelpDocumentActivity from the equipment detail screen, with request code 0, when its help
 * view is clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class EquipDetailHelpClickListener implements View.OnClickListener
{
	final EquipDetailActivity activity;
	
	EquipDetailHelpClickListener(EquipDetailActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view) 
	{
		Intent intent = new Intent();

		intent.setClass(activity, HelpDocumentActivity.class);							
		activity.startActivityForResult(intent, 0);
	}

}
