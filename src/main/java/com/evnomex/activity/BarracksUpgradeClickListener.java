/*
 * Opens the barracks upgrade screen unless the building is already at its top level. It saves the
 * scroll offset first and passes the building id.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.uc.R;

public class BarracksUpgradeClickListener implements OnClickListener {
	final BarracksActivity activity;
	
	public BarracksUpgradeClickListener(BarracksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
			// A level at or above maxLevel only shows a toast. For example, level 10 with a
			// maxLevel of 10 never opens the upgrade screen.
			if(this.activity.level >= this.activity.maxLevel) {
				Toast.makeText(this.activity, this.activity.getString(R.string.BuildingUptoTopTip), Toast.LENGTH_SHORT).show();
				return;
			}


			this.activity.selectedIndex = this.activity.scrollView.getScrollY();
			Intent intent = new Intent();
			intent.setClass(this.activity, BarracksUpgradeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong(this.activity.buildingIdKey, this.activity.buildingId);
			intent.putExtras(bundle);
			this.activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

}
