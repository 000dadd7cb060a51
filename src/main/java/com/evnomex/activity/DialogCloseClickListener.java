/*
 * Closes the dialog activity with RESULT_CANCELED and no data; setResult comes before finish() so
 * the caller receives that result.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

/**
 * 窗口关闭事件回调函数
 */
class DialogCloseClickListener implements android.view.View.OnClickListener {
	final DialogActivity activity;

	DialogCloseClickListener(DialogActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}
}
