/*
 * Applies a quantity typed into the sell field when an editor action fires, keeping it between 1
 * and the prop's amount and refreshing the field and summary.
 */
package com.evnomex.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evnomex.uc.R;

class PropQuantityEditorActionListener implements TextView.OnEditorActionListener {
	
	final GenericPropActivity activity;
	final TextView summaryView;

	PropQuantityEditorActionListener(GenericPropActivity activity, TextView summaryView) {
		super();
		this.activity = activity;
		this.summaryView = summaryView;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
	    if( v != null )
	    {
	        // Empty text skips parsing, so the previous quantity is kept.
	        if( v.getText().toString().length() > 0 )
	        {
	        	try {
	        		activity.quantity = Integer.parseInt(v.getText().toString());
	        	} catch (NumberFormatException e) {
	        		// A number too large to hold takes the nearest end of the range; other text keeps
	        		// the previous quantity.
	        		if( v.getText().toString().matches("[-+]?\\d+") )
	        			activity.quantity = v.getText().toString().startsWith("-") ? 1 : activity.propInfo.amount;
	        	}
	        }
	        // Clamping example with amount 5: typing 9 gives 5, typing 0 gives 1.
	        if( activity.quantity < 1)
	        	activity.quantity = 1;
	        if( activity.quantity > activity.propInfo.amount )
	        	activity.quantity = activity.propInfo.amount;
	        // The field is rewritten so it shows the clamped number rather than what was typed.
	        v.setText(Integer.toString(activity.quantity));
            
	        String result = String.format(activity.getString(R.string.sellOutTip), activity.propInfo.name, activity.quantity, activity.propInfo.sellPrice*activity.quantity );
	        summaryView.setText(result);            
	    }
		
		// Returning false reports the action as not consumed, so the system's default handling for
		// it still runs.
		return false;
	}
	
}
