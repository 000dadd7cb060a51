/*
 * Requests the alliance-list page after the current one and shows a waiting dialog until the reply
 * arrives. When there is only one page or none, nothing is sent and no dialog appears.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceListReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

public class UnionListNextPageListener implements OnClickListener{

	final UnionListActivity activity;
	public UnionListNextPageListener(UnionListActivity act)
	{
		super();
		this.activity = act;
	}
	
	
	public void onClick(View v) {
		
		AllianceListReq.Builder b = AllianceListReq.newBuilder();
		
		// Pages are numbered from 0. For example, with totalPages 5, a curPage of 2 asks for page
		// 3 and a curPage of 4 asks for page 0.
		if(activity.totalPages > 1)
		{
			// wrap around to the first page after the last one
			if(activity.curPage == activity.totalPages - 1)
				b.setPageNo(0);
			else
				b.setPageNo(activity.curPage + 1);
			
			// The command code marks this as a get-alliance-list request; the page number chosen
			// above travels in the same message.
			Instruction.Builder cmd = Instruction.newBuilder();
            cmd.setCmd(eCommand.AL_GET_ALLIANCE_LIST);
            b.setCmd(cmd);
            
            RequestSender.sendAllianceList(b.build());
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}

}
