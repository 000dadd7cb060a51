/*
 * On click, requests an alliance level upgrade only while the activity's canUpgrade flag is set.
 * After sending, it shows the network dialog with the data-requesting text.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * 刷新监听
 */
public class UnionManageUpgradeRefreshListener implements View.OnClickListener {
	final UnionManageUpgradeActivity activity;

	public UnionManageUpgradeRefreshListener(UnionManageUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When canUpgrade is false, the click is ignored and nothing is shown.
		if (activity.canUpgrade) {
			// 发送数据更新请求
			RequestSender.sendAllianceUpgradeLevel();
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
