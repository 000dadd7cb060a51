/*
 * Re-sorts the alliance member list by the tapped header, with code 1 for level, 2 for authority
 * and 3 for contribution, then clears and rebuilds the member rows.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.MemberList;
import com.evnomex.uc.R;

/**
 * 联盟成员列表排序监听器. 
 * 
 *
 */
public class MemberSortListener implements View.OnClickListener {

	final UnionSeeMemberActivity activity;
	
	public MemberSortListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MemberList memList = activity.gameContext.getMemberList();
		if (v.getId() == R.id.btn_level) {
			memList.sortMembers(1);
		} else if (v.getId() == R.id.btn_authority) {
			memList.sortMembers(2);
		} else if (v.getId() == R.id.btn_contirbValue) {
			memList.sortMembers(3);
		}
		// Old rows are removed before the rebuild; a click from any other id rebuilds without
		// re-sorting.
		activity.memberList.removeAllViews();
		activity.refreshMemberList();		
	}

		
}
