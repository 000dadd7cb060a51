/*
 * Finishes the screen through the static PeerInfoActivity.instance rather than the held activity,
 * and sets no result.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * PeerInfoActivity关闭按钮事件监听器
 *
 */
class PeerInfoCloseListener implements View.OnClickListener{

	final PeerInfoActivity activity;
	PeerInfoCloseListener(PeerInfoActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		PeerInfoActivity.instance.finish();
	}

}
