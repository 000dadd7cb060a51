package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * OfficialActivity的限时按钮监听器
 *
 */

public class SpeedupListener implements View.OnClickListener{

	final OfficialActivity activity;
	public SpeedupListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity,SpeedupActivity.class);
		Bundle bundle=new Bundle();
		// Passes type 4 and the building id. Request code 1 separates this result from the
		// code-0 screens.
		bundle.putInt(activity.speedupIdKey,4);
		bundle.putLong(activity.speedupBuildingIdKey, activity.buildingId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent,1);
	}
}
