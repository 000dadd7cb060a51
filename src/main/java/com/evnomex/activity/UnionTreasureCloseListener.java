/*
 * Close button of the union treasure screen: sets result code 0 and no data, removes the screen
 * from RequestSender's observers so network answers stop reaching it, then finishes it.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class UnionTreasureCloseListener implements OnClickListener
{
	final UnionTreasureActivity activity;
	
	UnionTreasureCloseListener(UnionTreasureActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.setResult(0, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}
}
