/*
 * Opens EnhancedProductionActivity with request code 1. It first saves the scroll position in
 * pendingCount, then passes enhanceType under the "restype" key.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class LumbermillProductionListener implements OnClickListener {

	final LumbermillActivity activity;

	public LumbermillProductionListener(LumbermillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		// LumbermillScrollRestoreRunnable reads pendingCount back to restore this offset.
		activity.pendingCount = activity.scrollView.getScrollY(); // 记住滚动条位置
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("restype", activity.enhanceType); // 增产的资源类型
		intent.putExtras(bundle);
		intent.setClass(activity, EnhancedProductionActivity.class);
		activity.startActivityForResult(intent, 1);
	}

}
