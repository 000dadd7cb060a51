/*
 * Close-button handler for AcademyUpgradeActivity. It detaches the activity from RequestSender
 * observers, cancels its "academyupgrade" task in resourceCache, then finishes with
 * RESULT_CANCELED and no data.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class AcademyUpgradeCloseListener implements OnClickListener {

	final AcademyUpgradeActivity activity;

	AcademyUpgradeCloseListener(AcademyUpgradeActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		// Detached before finish() so later server replies are not delivered to this activity.
		RequestSender.removeObserver(activity);
		activity.resourceCache.cancel("academyupgrade"); // 停止升级事件的定时服务
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

}
