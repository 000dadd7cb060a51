/*
 * Confirms the chosen free-war scheme by sending a select-purchase-scheme message with the
 * SELECT_AVOID_WAR_SCHEME command and the selected index, then shows the waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class FreeWarSetSchemeConfirmListener implements DialogInterface.OnClickListener {

	final FreeWarSetActivity activity;

	FreeWarSetSchemeConfirmListener(FreeWarSetActivity act) {
		activity = act;
	}	



	public void onClick(DialogInterface dialog, int which) {
		
		ProtoPlayer.SelectPurchaseScheme.Builder msgBuilder =
			ProtoPlayer.SelectPurchaseScheme.newBuilder();

		ProtoBasis.Instruction.Builder instructionBuilder = ProtoBasis.Instruction.newBuilder();
		instructionBuilder.setCmd(eCommand.SELECT_AVOID_WAR_SCHEME);
		msgBuilder.setCmd(instructionBuilder);

		// selectedIndex holds the view id stored by the scheme check listener, sent here as the
		// scheme id.
		msgBuilder.setSelectedSchemeId(activity.selectedIndex);
		ProtoPlayer.SelectPurchaseScheme selectSchemeMessage = msgBuilder.build();
		RequestSender.sendSelectPurchaseScheme(selectSchemeMessage);

		activity.showNetDialog(activity.getString(R.string.dataRequesting));

		return;
		
	}

}
