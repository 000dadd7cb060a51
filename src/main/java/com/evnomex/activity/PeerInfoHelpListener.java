/*
 * Opens HelpDocumentActivity from the peerage info screen with request code 0 and no extras; the
 * result returns to that screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * PeerInfoActivity的帮助按钮事件监听器
 * 
 */
class PeerInfoHelpListener implements View.OnClickListener{
	final PeerInfoActivity activity;
	PeerInfoHelpListener(PeerInfoActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
