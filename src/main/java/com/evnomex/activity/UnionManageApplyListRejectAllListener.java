/*
 * Rejects every pending applicant at once. The ids of all actors in the applicants list are
 * gathered in list order and sent in one audit request with the accept flag false, followed by a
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

public class UnionManageApplyListRejectAllListener implements OnClickListener {

	final UnionManageApplyListActivity activity;
	public UnionManageApplyListRejectAllListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		List<ActorData> a = activity.gameData.getAllianceApplicants().actorList;
		ArrayList<Long> ids = new ArrayList<Long>();
		// When the list is empty, no request is sent and no dialog is shown.
		if(a.size()>0)
		{
			int i;
			for(i=0;i<a.size();i++)
			{
				ids.add(a.get(i).id);				
			}		
			// Passing false marks the audit as a rejection; the accept-all listener makes the same
			// call with true.
			RequestSender.sendAuditMember(ids, false);
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
