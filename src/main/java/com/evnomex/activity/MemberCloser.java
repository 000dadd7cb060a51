/*
 * Close button handler for the member screen: sets a cancelled result with no data, unregisters
 * the activity from RequestSender and finishes it.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.view.View;

import com.evnomex.net.RequestSender;

/**
 * 关闭成员界面. 
 * 
 * 
 */
class MemberCloser implements View.OnClickListener {
	final UnionSeeMemberActivity activity;
	
	MemberCloser(UnionSeeMemberActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(activity);
		activity.finish();	
	}
}
