/*
 * Steps the sell quantity up by one and refreshes the summary text and quantity field to match.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.uc.R;

class PropQuantityIncreaseClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;
	final TextView summaryView;
	final EditText quantityView;

	PropQuantityIncreaseClickListener(GenericPropActivity activity, TextView summaryView, EditText quantityView) {
		super();
		this.activity = activity;
		this.summaryView = summaryView;
		this.quantityView = quantityView;
	}

	public void onClick(View v) {
		// At the full amount it wraps back to 1: with amount 5, quantity 5 becomes 1, then 2.
		if( activity.quantity < activity.propInfo.amount ) 
			activity.quantity ++;
		else 
			activity.quantity = 1;
		
	    // The summary shows the name, quantity and total sell price, e.g. price 20 at quantity 4
	    // gives 80.
	    String result = String.format(activity.getString(R.string.sellOutTip), activity.propInfo.name, activity.quantity, activity.propInfo.sellPrice*activity.quantity );
	    summaryView.setText(result);
	    quantityView.setText(Integer.toString(activity.quantity));
	}
	
}
