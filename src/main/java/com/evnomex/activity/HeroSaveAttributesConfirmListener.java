/*
 * After the user confirms, sends the pending attack, defense, speed and luck point assignments to
 * the server and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class HeroSaveAttributesConfirmListener implements DialogInterface.OnClickListener {

	final HeroActivity activity;

	HeroSaveAttributesConfirmListener(final HeroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dlg, final int which) {
		// Must run first: the four values below are read from the shared static pointsBuilder that
		// this call fills.
		activity.fillPointsBuilder();
		RequestSender.sendAssignAttrPoints(
				HeroActivity.pointsBuilder.getToAttack(),
				HeroActivity.pointsBuilder.getToDefense(),
				HeroActivity.pointsBuilder.getToSpeed(),
				HeroActivity.pointsBuilder.getToLucky()
			);
		this.activity.showNetDialog(this.activity.getString(R.string.Requesting));
	}

}
