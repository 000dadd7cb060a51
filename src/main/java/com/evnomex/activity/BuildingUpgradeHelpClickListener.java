/*
 * Opens the help document screen over the building upgrade screen with request code 0. The upgrade
 * screen stays open and receives the result.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class BuildingUpgradeHelpClickListener implements OnClickListener {
	final BuildingUpgradeActivity activity;

	BuildingUpgradeHelpClickListener(BuildingUpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
