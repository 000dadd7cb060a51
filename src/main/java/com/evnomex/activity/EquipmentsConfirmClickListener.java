/*
 * Closes the equipments screen with RESULT_OK. It first detaches the screen from RequestSender so
 * that replies are no longer delivered to it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

class EquipmentsConfirmClickListener implements View.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsConfirmClickListener(EquipmentsActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View view) 
	{
		RequestSender.removeObserver(activity);			
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();		
	}
	
}
