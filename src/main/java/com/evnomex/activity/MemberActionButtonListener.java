/*
 * Handles the action buttons in a member's detail view. The button's tag gives the member's index
 * in the member list, and the button's visible label picks which request to send for that member's
 * id: leader transfer, promotion, demotion or dismissal.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Button;

import com.evnomex.game.AllianceMember;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * 响应成员操作按钮. 
 * 
 * 
 */
public class MemberActionButtonListener implements View.OnClickListener {
		
	final UnionSeeMemberActivity activity;
	
	public MemberActionButtonListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be an Integer; without one the unboxing cast fails.
		int viewTag = (Integer)v.getTag();
		AllianceMember rmMember = activity.gameContext.getMemberList().getMemberAt(viewTag);
		if (rmMember != null) {
			// Matching on the localized label ties each action to the current string resources.
			String btnText = ((Button)v).getText().toString();
			if (btnText.equals(activity.getString(R.string.transferLeader))) RequestSender.sendDemiseAlliance(rmMember.id); //转让
			else if (btnText.equals(activity.getString(R.string.promotion))) RequestSender.sendPromoteAssistant(rmMember.id); //升职
			else if (btnText.equals(activity.getString(R.string.demotion))) RequestSender.sendRetireAssistant(rmMember.id); //取消职位
			else if (btnText.equals(activity.getString(R.string.dismiss))) RequestSender.sendExpelMember(rmMember.id); //开除
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
