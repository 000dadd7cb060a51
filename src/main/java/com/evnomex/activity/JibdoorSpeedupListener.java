/*
 * Opens SpeedupActivity for a queue slot. It saves the scroll position in tick, then passes 3
 * under speedupIdKey and the clicked view's id under speedupTypeIndexKey, with request code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class JibdoorSpeedupListener implements OnClickListener {

	final JibdoorActivity activity;

	public JibdoorSpeedupListener(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.tick = activity.scrollView.getScrollY(); // 记住滚动条位置
		Intent intent = new Intent();
		intent.setClass(activity, SpeedupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(activity.speedupIdKey, 3);
		// The view id is the index sent under speedupTypeIndexKey.
		int slot = v.getId();
		bundle.putInt(activity.speedupTypeIndexKey, slot);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

}
