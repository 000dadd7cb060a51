/*
 * Closes the sale screen as cancelled, removing the activity from RequestSender's observers before
 * finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class CancelSaleClickListener implements View.OnClickListener
{
	final SaleMyGoodsActivity activity;
	
	CancelSaleClickListener(SaleMyGoodsActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		activity.setResult(Activity.RESULT_CANCELED, null);
        // The removal happens before finish, so the closing screen is no longer registered as an
        // observer.
        RequestSender.removeObserver(activity);
        activity.finish();
	}
}
