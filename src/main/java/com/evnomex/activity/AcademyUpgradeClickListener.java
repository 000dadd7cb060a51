/*
 * Handles the academy's upgrade button: at or above maxLevel it shows a toast, otherwise it saves
 * the scroll offset on the activity and opens AcademyUpgradeActivity for the building.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

/**
 * 升级建筑触发事件
 */
public class AcademyUpgradeClickListener implements View.OnClickListener{
    final AcademyActivity activity;

	public AcademyUpgradeClickListener(AcademyActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// 如果已经达到最高级别
		if (activity.level >= activity.maxLevel) {
			// 提示建筑升到顶级
			Toast.makeText(activity, activity.getString(R.string.BuildingUptoTopTip), Toast.LENGTH_SHORT).show();
		} else {
			// 记录当前界面滚动位置
			activity.scrollY = activity.scrollView.getScrollY();
			// 进入升级界面
			Intent intent = new Intent();
			intent.setClass(activity, AcademyUpgradeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong(activity.buildingIdKey, activity.buildingId);
			intent.putExtras(bundle);
			// Request code 1 routes the reply to the academy's onActivityResult; for example,
			// level 4 of max 5 gets here, while level 5 stops at the toast.
			activity.startActivityForResult(intent, 1);
		}
	}
}
