/*
 * Sends a dissolve-alliance request with no arguments and shows the waiting dialog. This handler
 * runs no confirmation step and no authority check of its own.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class UnionManageRequestListListener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageRequestListListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {		
		RequestSender.sendDissolveAlliance();
		
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
