/*
 * Click handler on the official screen. The official screen stays open beneath the battle array
 * screen and gets that screen's result through onActivityResult.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

public class BattleArraySetListener implements View.OnClickListener{

	final OfficialActivity activity;
	public BattleArraySetListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Opens the player's battle array settings; request code 0.
		intent.setClass(activity,BattleArraySetActivity.class);
		activity.startActivityForResult(intent,0);
	}
}
