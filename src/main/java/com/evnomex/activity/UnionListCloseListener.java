/*
 * Closes the alliance list screen with RESULT_CANCELED and no data, unregistering the activity
 * from RequestSender before finishing it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class UnionListCloseListener implements OnClickListener{
	final UnionListActivity activity;
	UnionListCloseListener(UnionListActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED,null);
        RequestSender.removeObserver(activity);
        activity.finish();
	}
}
