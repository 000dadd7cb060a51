/*
 * Handles the official building's upgrade button: at the top level it only shows a toast;
 * otherwise it opens OfficialUpgradeActivity for this building.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

/** 
 * 升级按钮事件监听器
 */

public class UpgradeListener implements View.OnClickListener{

	final OfficialActivity activity;
	public UpgradeListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		// Reaching the maximum already blocks: at level 10 of 10, the toast shows and no screen
		// opens.
		if(activity.currentLevel>=activity.maxLevel){
			Toast.makeText(activity, activity.getString(R.string.BuildingUptoTopTip), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity,OfficialUpgradeActivity.class);
		Bundle bundle=new Bundle();
		// The building id goes under buildingIdKey; request code 1.
		bundle.putLong(activity.buildingIdKey, activity.buildingId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,1);
	}
}
