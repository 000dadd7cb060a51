/*
 * Sends the player's chosen VIP scheme once the confirm dialog is accepted. It builds a
 * SelectPurchaseScheme request with a SELECT_VIP_SCHEME instruction and selectedScheme as the id,
 * sends it through RequestSender and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class VIPSetSchemeConfirmListener implements DialogInterface.OnClickListener{
	final VIPSetActivity activity;

	VIPSetSchemeConfirmListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(DialogInterface dialog,int which){
		ProtoPlayer.SelectPurchaseScheme.Builder builder = ProtoPlayer.SelectPurchaseScheme.newBuilder();
		ProtoBasis.Instruction.Builder instruct = ProtoBasis.Instruction.newBuilder();
		instruct.setCmd(ProtoBasis.eCommand.SELECT_VIP_SCHEME);
		builder.setCmd(instruct);
		// VIPSetAffirmClickListener only opens the confirm dialog when selectedScheme is not -1
		// and gold covers the cost, so an id is set here.
		builder.setSelectedSchemeId(activity.selectedScheme);
		RequestSender.sendSelectPurchaseScheme(builder.build());
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
