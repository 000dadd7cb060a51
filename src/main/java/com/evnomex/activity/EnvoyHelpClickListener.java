/*
 * Opens HelpDocumentActivity from the envoy screen with request code 0; the Intent carries no
 * extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 帮助按钮回调函数
 */
class EnvoyHelpClickListener implements android.view.View.OnClickListener {
    final EnvoyActivity activity;

	EnvoyHelpClickListener(EnvoyActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
