/*
 * Builds the purchase prompt from the prop's name and price and opens the buy confirmation dialog
 * with it.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class PropBuyTipClickListener implements View.OnClickListener {
	
	final GenericPropActivity activity;

	public PropBuyTipClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {

        String msgString = null;
        // Gold price wins when both are set, matching the currency chosen by the buy confirm
        // handler; the two texts differ only in the price and its currency string.
        if( activity.propInfo.goldPrice != 0 )
        {
	        msgString = activity.getString(R.string.BuyCommodityTip1) 
		    	+ activity.propInfo.name
		    	+ activity.getString(R.string.BuyCommodityTip2)
		    	+ activity.propInfo.goldPrice
		    	+ activity.getString(R.string.BuyCommodityTip3)
		    	+ activity.getString(R.string.BuyCommodityTip5);
        }
        else if( activity.propInfo.copperPrice != 0 )
        {
	        msgString = activity.getString(R.string.BuyCommodityTip1) 
		    	+ activity.propInfo.name
		    	+ activity.getString(R.string.BuyCommodityTip2)
		    	+ activity.propInfo.copperPrice
		    	+ activity.getString(R.string.BuyCommodityTip4)
		    	+ activity.getString(R.string.BuyCommodityTip5);
        }
        // With both prices zero the message is still null when the dialog is opened.
        activity.showBuyConfirmDialog(msgString);
 	}
	
}
