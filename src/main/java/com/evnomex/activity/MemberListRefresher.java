package com.evnomex.activity;

import android.view.View;

/**
 * 刷新联盟成员列表. 
 * 
 * 
 */
class MemberListRefresher implements View.OnClickListener {
	final UnionSeeMemberActivity activity;
	
	MemberListRefresher(UnionSeeMemberActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public void onClick(View v) {
		// Only forwards the click; closing the invite dialog is in dismissInviteDialog.
		activity.dismissInviteDialog();	
	}
}
