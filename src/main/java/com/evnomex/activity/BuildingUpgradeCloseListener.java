/*
 * Closes the building upgrade screen on click: it detaches the activity from RequestSender,
 * cancels "fivebuildupgrade" on commandManager, sets result code 0 and finishes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class BuildingUpgradeCloseListener implements OnClickListener {
	final BuildingUpgradeActivity activity;

	BuildingUpgradeCloseListener(BuildingUpgradeActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		RequestSender.removeObserver(activity);
		activity.commandManager.cancel("fivebuildupgrade");

		activity.setResult(0, null);
		activity.finish();
	}
}
