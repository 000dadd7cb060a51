package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * OfficialActivity关闭按钮事件监听器
 *
 */

class OfficialCloseListener implements View.OnClickListener{

	final OfficialActivity activity;
	OfficialCloseListener(OfficialActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		// Callbacks are cleared and the "officialupgrading" timer is cancelled before result 0 is
		// returned.
		RequestSender.removeObserver(activity);
		activity.scheduler.cancel("officialupgrading");
		
		activity.setResult(0,null);
		activity.finish();
	}

}
