/*
 * Sends a join application for the alliance shown on the info screen, identified by its id, then
 * shows a waiting dialog until the reply comes back.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.ApplyToJoin;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

public class UnionInfoApplyListener implements OnClickListener {

	final UnionInfoActivity activity;
	public UnionInfoApplyListener(UnionInfoActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		
		ApplyToJoin.Builder b = ApplyToJoin.newBuilder();
		// The id is read from the activity's unionInfo, so that field must be set before the
		// button can be clicked.
		b.setAllianceId(activity.unionInfo.id);
        
        Instruction.Builder cmd = Instruction.newBuilder();
        cmd.setCmd(eCommand.AL_APPLY_TO_JOIN);
        b.setCmd(cmd);
        
        RequestSender.sendApplyToJoin(b.build());
		activity.showNetDialog(activity.getString(R.string.dataRequesting));		
	}

}
