/*
 * Closes the academy screen on click: it detaches the activity from RequestSender, cancels the
 * "academyupgrading" timer entry, sets result code 0 and finishes.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;

class AcademyCloseListener implements OnClickListener {
	final AcademyActivity activity;
	AcademyCloseListener(AcademyActivity activity) {
		this.activity = activity;
	}
	
	
	public void onClick(View arg0) {
		RequestSender.removeObserver(activity);
		activity.timer.cancel("academyupgrading");

		activity.setResult(0, null);
		activity.finish();
	}

}
