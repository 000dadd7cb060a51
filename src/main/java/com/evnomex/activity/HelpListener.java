/*
 * Opens HelpDocumentActivity from MyLandActivity with request code 0 and no extras, so the help
 * screen gets no topic from this listener.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * MyLandActivity的帮助按钮事件监听器
 */

class HelpListener implements View.OnClickListener{

	final MyLandActivity activity;
	HelpListener(MyLandActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
