/*
 * Dismissing ends the dialog activity exactly as closing does: RESULT_CANCELED, a null data
 * Intent, then finish().
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

/**
 * 对话框忽略事件回调函数
 */
class DialogDismissClickListener implements android.view.View.OnClickListener {
	final DialogActivity activity;

	DialogDismissClickListener(DialogActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
