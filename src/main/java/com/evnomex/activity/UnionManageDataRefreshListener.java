/*
 * Sends an alliance finish-job request with the fixed argument 20021, then shows the waiting
 * dialog until the server replies.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class UnionManageDataRefreshListener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageDataRefreshListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {	
		
		RequestSender.sendAllianceFinishJob(20021);
        activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}

}
