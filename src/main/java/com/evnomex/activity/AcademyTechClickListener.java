/*
 * Handles a click on a tech entry of the academy screen: a tech already at its maximum level only
 * shows a tip, otherwise the tech detail screen opens for it.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.uc.R;

public class AcademyTechClickListener implements View.OnClickListener {
	final AcademyActivity activity;
	public AcademyTechClickListener(AcademyActivity act) {
		activity = act;
	}

	/**
	 * The clicked view's id is the tech id, used both for the level lookup and as the extra passed
	 * to the detail screen.
	 */
	public void onClick(View v) {
		TechInfo info = activity.getTechInfo(v.getId());
		if (info.level >= info.maxLevel) {
			Toast.makeText(this.activity, activity.getString(R.string.TechUptoTopTip), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.scrollY = activity.scrollView.getScrollY();
		Intent intent = new Intent();
		intent.setClass(this.activity, AcademytechActivity.class);
		Bundle data = new Bundle();
		int ctId = v.getId();
		data.putInt(activity.techIdKey, ctId);
		intent.putExtras(data);
		activity.startActivityForResult(intent, 1);
	}

}
