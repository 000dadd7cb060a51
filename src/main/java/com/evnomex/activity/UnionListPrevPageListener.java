/*
 * Requests the alliance-list page before the current one and shows a waiting dialog until the
 * reply arrives. When there is only one page or none, the click sends nothing.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceListReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

public class UnionListPrevPageListener implements OnClickListener{

	final UnionListActivity activity;
	public UnionListPrevPageListener(UnionListActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		AllianceListReq.Builder b = AllianceListReq.newBuilder();
		
		// Pages are numbered from 0. For example, with totalPages 5, a curPage of 0 asks for page
		// 4 and a curPage of 3 asks for page 2.
		if(activity.totalPages > 1)
		{
			// wrap around to the last page before the first one
			if(activity.curPage == 0)
				b.setPageNo(activity.totalPages - 1);
			else
				b.setPageNo(activity.curPage - 1);
			
			// The command code is the same get-alliance-list code the next-page listener uses;
			// only the page number differs.
			Instruction.Builder cmd = Instruction.newBuilder();
            cmd.setCmd(eCommand.AL_GET_ALLIANCE_LIST);
            b.setCmd(cmd);
            
            RequestSender.sendAllianceList(b.build());
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}

}
