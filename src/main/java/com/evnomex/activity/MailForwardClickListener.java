/*
 * Sends a forward request for the shown mail to the one player name typed into the friend field.
 * The name is trimmed first, and an empty result sends nothing and shows no message. The
 * instruction carries the FORWARDING_MAIL command. The mail is attached only when currentInfo is
 * set, otherwise the request goes out without it. A waiting dialog follows the send.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class MailForwardClickListener implements View.OnClickListener {

	final MailviewActivity activity;
	
	public MailForwardClickListener(MailviewActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		String playerName = activity.friendNameInput.getText().toString().trim();
		if (playerName == null || playerName.length() < 1) {
		
		} else {
			ProtoPlayer.MailForwarding.Builder builder = ProtoPlayer.MailForwarding
					.newBuilder();

			ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction
					.newBuilder();
			instBuilder.setCmd(ProtoBasis.eCommand.FORWARDING_MAIL);

			builder.setCmd(instBuilder);
			
			if (activity.currentInfo != null) {
				builder.setMail(activity.currentInfo);
			}
			builder.addPlayerName(playerName);
			RequestSender.sendMailForwarding(builder.build());
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
	}
}
