/*
 * Accepts every pending applicant at once. The ids of all actors in the applicants list are
 * gathered in list order and sent in one audit request with the accept flag true, followed by a
 * waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class UnionManageApplyListAcceptAllListener implements OnClickListener {

	final UnionManageApplyListActivity activity;
	public UnionManageApplyListAcceptAllListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		List<ActorData> a = activity.gameData.getAllianceApplicants().actorList;
		ArrayList<Long> ids = new ArrayList<Long>();
		// When the list is empty, no request is sent and no dialog is shown, so the click has no
		// effect.
		if(a.size()>0)
		{
			int i;
			for(i=0;i<a.size();i++)
			{
				ids.add(a.get(i).id);				
			}		
			// Passing true marks the audit as an approval; the reject-all listener makes the same
			// call with false.
			RequestSender.sendAuditMember(ids, true);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));	
		}	
	}
}
