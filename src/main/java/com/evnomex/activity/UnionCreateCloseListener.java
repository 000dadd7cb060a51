/*
 * Click handler that closes the alliance creation screen with RESULT_CANCELED, first removing the
 * activity as a RequestSender observer so it is unregistered before it finishes.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭
 * 
 *
 */
class UnionCreateCloseListener implements View.OnClickListener  {
	final UnionCreateActivity activity;

	UnionCreateCloseListener(final UnionCreateActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
