/*
 * Handles the three star-filter buttons of the alliance event screen. Each one records the chosen
 * star count on the activity, sends an alliance-events request carrying the matching star enum,
 * and shows a waiting dialog until the reply arrives. At the end of every click the activity's tab
 * backgrounds are updated.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.AllianceEventsReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eAllianceEventStar;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

public class UnionEventStarFilterListener implements OnClickListener {

	final UnionEventActivity activity;
	public UnionEventStarFilterListener(UnionEventActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {

		if(v.getId() == R.id.btn_threeStar)
		{
			// selectedStar is written before the request is sent and before updateTabBackgrounds
			// runs at the end of onClick.
			activity.selectedStar = 3;
			
			AllianceEventsReq.Builder b = AllianceEventsReq.newBuilder();
            
            Instruction.Builder cmd = Instruction.newBuilder();
            // The command code marks the message as a get-alliance-events call; the star filter
            // travels in its own field.
            cmd.setCmd(eCommand.AL_GET_ALLIANCE_EVENTS);
            b.setCmd(cmd);
            b.setXstar(eAllianceEventStar.AES_THREE_STAR);
        
            RequestSender.sendAllianceEvents(b.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));		
		}
		else if(v.getId() == R.id.btn_twoStar)
		{
			activity.selectedStar = 2;
			
			AllianceEventsReq.Builder b = AllianceEventsReq.newBuilder();
            
            Instruction.Builder cmd = Instruction.newBuilder();
            cmd.setCmd(eCommand.AL_GET_ALLIANCE_EVENTS);
            b.setCmd(cmd);
            b.setXstar(eAllianceEventStar.AES_TWO_STAR);
        
            RequestSender.sendAllianceEvents(b.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));		
		}
		else if(v.getId() == R.id.btn_oneStar)
		{
			activity.selectedStar = 1;
			
			AllianceEventsReq.Builder b = AllianceEventsReq.newBuilder();
            
            Instruction.Builder cmd = Instruction.newBuilder();
            cmd.setCmd(eCommand.AL_GET_ALLIANCE_EVENTS);
            b.setCmd(cmd);
            b.setXstar(eAllianceEventStar.AES_ONE_STAR);
        
            RequestSender.sendAllianceEvents(b.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));					
		}
		
		// This runs for every click. A view whose id matches none of the three buttons sends
		// nothing but still triggers this update.
		activity.updateTabBackgrounds();		
	}

}
