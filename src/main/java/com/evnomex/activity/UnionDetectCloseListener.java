/*
 * Click handler that closes the alliance detection screen with RESULT_OK, unlike the other close
 * buttons, after removing the activity as a RequestSender observer.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/** 关闭
 * 
 *
 */
class UnionDetectCloseListener implements View.OnClickListener{
	final UnionDetectActivity activity;

	UnionDetectCloseListener(final UnionDetectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
