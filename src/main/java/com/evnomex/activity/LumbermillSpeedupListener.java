/*
 * Opens SpeedupActivity for the clicked item with request code 1. It saves the scroll position,
 * stores the view's Long tag in unusedTime, then passes mode under speedupIdKey and that value
 * under speedupBuildingIdKey.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class LumbermillSpeedupListener implements OnClickListener {

	final LumbermillActivity activity;

	public LumbermillSpeedupListener(LumbermillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.pendingCount = activity.scrollView.getScrollY(); // 记住滚动条位置
		Intent intent = new Intent();
		intent.setClass(activity, SpeedupActivity.class);
		Bundle bundle = new Bundle();
		// The view tag must hold a non-null Long: the cast rejects other types, and putLong needs
		// a long value.
		activity.unusedTime = (Long) v.getTag();
		bundle.putInt(activity.speedupIdKey, activity.mode);
		bundle.putLong(activity.speedupBuildingIdKey, activity.unusedTime);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

}
