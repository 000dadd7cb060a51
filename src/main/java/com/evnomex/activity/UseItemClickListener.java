/*
 * Uses the shown item: config number 2002 goes to the activity's own use dialog, and any other
 * number sends a USE_ITEM request for the current city and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.UseItemReq;
import com.evnomex.uc.R;

public class UseItemClickListener implements View.OnClickListener {

	final GenericPropActivity activity;
	public UseItemClickListener(GenericPropActivity propActivity) {
		activity = propActivity;
	}
	@Override
	public void onClick(View v) {
		if(activity.propInfo.cfgNo==2002) {
			activity.showUseDialog();
		} else {
			Instruction.Builder instr = Instruction.newBuilder();
			instr.setCmd(eCommand.USE_ITEM);
			UseItemReq.Builder req = UseItemReq.newBuilder();
			req.setCmd(instr);
			// The item's config number fills the request's item id field; no other item identifier
			// is sent.
			req.setItemId(activity.propInfo.cfgNo);
			req.setCityId(GameContext.getInstance().getCity().cityId);
			RequestSender.sendUseItem(req.build());
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}

}
