/*
 * Click handler on the member screen that hands control to the activity's invite dialog and keeps
 * no state of its own.
 */
package com.evnomex.activity;

import android.view.View;

public class MemberRefreshTrigger implements View.OnClickListener {
		
	final UnionSeeMemberActivity activity;
	
	public MemberRefreshTrigger(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Forwards to showInviteDialog.
		activity.showInviteDialog();	
	}
}
