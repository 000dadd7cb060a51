/*
 * Steps the sell quantity down by one and refreshes the summary text and quantity field to match.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.uc.R;

class PropQuantityDecreaseClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;
	final TextView summaryView;
	final EditText quantityView;

	PropQuantityDecreaseClickListener(GenericPropActivity activity, TextView summaryView, EditText quantityView) {
		super();
		this.activity = activity;
		this.summaryView = summaryView;
		this.quantityView = quantityView;
	}

	public void onClick(View v) {
		// Below 1 it wraps to the full amount: with amount 5, quantity 1 becomes 5, then 4.
		if( activity.quantity > 1 )
			activity.quantity --;
		else 
			activity.quantity = activity.propInfo.amount;
		
	    // The summary is filled with the name, the quantity and the total, sell price times
	    // quantity, e.g. price 20 at quantity 3 gives 60.
	    String result = String.format(activity.getString(R.string.sellOutTip), activity.propInfo.name, activity.quantity, activity.propInfo.sellPrice*activity.quantity );
	    summaryView.setText(result);
	    quantityView.setText(Integer.toString(activity.quantity));
	}
	
}
