/*
 * Starts a sale to the system: a prop with more than one unit opens the quantity dialog, while a
 * single unit goes straight to a confirmation message for one.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class PropSellTipClickListener implements View.OnClickListener {
	
	final GenericPropActivity activity;

	public PropSellTipClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {

        // The message is built for one unit at the unit sell price and is used only when amount is
        // 1 or less.
        String msgString = activity.getString(R.string.sellOutTip1) 
	    	+ activity.propInfo.name
	    	+ "(x1)"
	    	+ activity.getString(R.string.sellOutTip2)
	    	+ activity.propInfo.sellPrice
	    	+ activity.getString(R.string.bigcomma)
	    	+ activity.getString(R.string.sellOutTip3);
        
        if( activity.propInfo.amount > 1 )
        {
        	activity.showSellDialog();
        }
        else
        	activity.showConfirmDialog(msgString);
 	}
	
}
