/*
 * Accepts a single applicant. The button's tag gives the applicant's index in the applicants list,
 * and that applicant's id alone is sent in an audit request with the accept flag true.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class UnionManageApplyListAcceptOneListener implements OnClickListener {

	final UnionManageApplyListActivity activity;
	public UnionManageApplyListAcceptOneListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		// The tag must hold an Integer; if no tag is set, unboxing null throws a
		// NullPointerException.
		int index = (Integer)(v.getTag());
		// The index must be in range for the applicants list as it stands when the button is
		// clicked.
		ActorData act = activity.gameData.getAllianceApplicants().getActorAt(index);
		ArrayList<Long> ids = new ArrayList<Long>();
		ids.add(act.id);		
		
		RequestSender.sendAuditMember(ids, true);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
		
	}
}
