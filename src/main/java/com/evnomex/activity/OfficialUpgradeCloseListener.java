/*
 * Closes the upgrade screen: unregisters it from RequestSender and cancels the "officialupgrade"
 * event, then returns result 0 with no data.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * OfficialUpgradeActivity关闭按钮事件监听器
 *
 */

class OfficialUpgradeCloseListener implements View.OnClickListener{

	final OfficialUpgradeActivity activity;
	OfficialUpgradeCloseListener(OfficialUpgradeActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		RequestSender.removeObserver(activity);
		activity.eventManager.cancel("officialupgrade");
		activity.setResult(0,null);
		activity.finish();
	}

}
