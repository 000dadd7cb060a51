/*
 * Help button handler on the alliance member screen: starts HelpDocumentActivity for a result with
 * request code 0 and no extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 联盟成员界面帮助按钮. 
 * 
 * 
 */
class MemberHelpOpener implements View.OnClickListener {
	
	final UnionSeeMemberActivity activity;
	
	MemberHelpOpener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(activity, HelpDocumentActivity.class);
		activity.startActivityForResult(i, 0);		
	}
}
