/*
 * Opens JibdoorArrayActivity for the clicked slot. It saves the scroll position into tick, then
 * passes the view's id under speedupTypeKey with request code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class JibdoorArrayOpenListener implements OnClickListener {

	final JibdoorActivity activity;

	public JibdoorArrayOpenListener(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		// Saved so JibdoorScrollRestoreRunnable can scroll back to it later.
		activity.tick = activity.scrollView.getScrollY(); // 记住滚动条位置
		Intent intent = new Intent();
		intent.setClass(activity, JibdoorArrayActivity.class);
		Bundle bundle = new Bundle();
		// The clicked view's id is sent as the slot value.
		int slot = v.getId();
		bundle.putInt(activity.speedupTypeKey, slot); // 升级槽位
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

}
