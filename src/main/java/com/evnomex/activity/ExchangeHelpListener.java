/*
 * Opens HelpDocumentActivity from the treasure exchange screen, using request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ExchangeHelpListener implements OnClickListener
{
	final UnionTreasureExchangeActivity activity;
	
	ExchangeHelpListener(UnionTreasureExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
