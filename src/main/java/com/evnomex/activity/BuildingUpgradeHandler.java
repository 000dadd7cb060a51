/*
 * Handles message 4 on the handler's thread by calling reloadView on the building upgrade screen.
 * Other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

class BuildingUpgradeHandler extends Handler {
	final BuildingUpgradeActivity activity;

	BuildingUpgradeHandler(BuildingUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (4 == msg.what) {
			activity.reloadView();
		}
	}
}
