/*
 * Opens the detail dialog for a tapped member row; the row's view id doubles as the member's list
 * index and is passed on with the looked-up member, which may be null.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.AllianceMember;

/**
 * 联盟成员项点击处理监听器
 */
public class MemberItemClickListener implements View.OnClickListener {
	final UnionSeeMemberActivity activity;
	
	public MemberItemClickListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int viewTag = v.getId();
		AllianceMember am = activity.gameContext.getMemberList().getMemberAt(viewTag);
		activity.showMemberInfoDialog(am, viewTag);		
	}
}
