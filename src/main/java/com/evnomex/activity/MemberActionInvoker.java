package com.evnomex.activity;

import android.view.View;

class MemberActionInvoker implements View.OnClickListener {
	final UnionSeeMemberActivity activity;
	
	MemberActionInvoker(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only forwards the click; closing the member dialog is in dismissMemberDialog.
		activity.dismissMemberDialog();
	}
}
