/*
 * Opens a settings screen chosen by the clicked view's id, using request code 1 for either choice.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class OfficialGovernItemListener implements View.OnClickListener{

	final OfficialGovernActivity activity;
	public OfficialGovernItemListener(OfficialGovernActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {

		int id = ((Integer)v.getId()).intValue();
		
	    Intent intent = new Intent();
	    
	    // Id 1 opens FreeWarSetActivity and id 2 opens VIPSetActivity; any other id starts
	    // nothing.
	    switch(id)
	    {
	    case 1:
			intent.setClass(activity,FreeWarSetActivity.class);
			activity.startActivityForResult(intent,1);
	    	break;
	    	
	    case 2:
			intent.setClass(activity,VIPSetActivity.class);
			activity.startActivityForResult(intent,1);
	    	break;
	    }
	    
	}		
}
