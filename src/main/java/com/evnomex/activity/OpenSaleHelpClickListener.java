/*
 * Shows the help document screen from the sale screen, started for a result with request code 0,
 * the same way as the resource-info help button.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class OpenSaleHelpClickListener implements View.OnClickListener
{
	final SaleMyGoodsActivity activity;
	
	OpenSaleHelpClickListener(SaleMyGoodsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
