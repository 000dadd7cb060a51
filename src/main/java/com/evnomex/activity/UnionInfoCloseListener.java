/*
 * Closes the alliance info screen with a cancelled result. The activity is first removed as a
 * RequestSender observer and then finished.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class UnionInfoCloseListener implements OnClickListener{
	final UnionInfoActivity activity;
	UnionInfoCloseListener(UnionInfoActivity act)
	{
		super();
		this.activity = act;
	}

	public void onClick(View v) {
		// The cancelled result carries no data Intent.
		activity.setResult(Activity.RESULT_CANCELED,null);
        RequestSender.removeObserver(activity);
        activity.finish();
	}
}
