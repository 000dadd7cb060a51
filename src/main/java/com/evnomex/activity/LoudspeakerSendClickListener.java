/*
 * Sends the typed loudspeaker message: the trimmed text is filtered and wrapped with the player's
 * id, name and current time, then kept in the local alliance chat list and sent as a CHAT
 * instruction while a waiting dialog shows.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eChatObject;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.ChatData;
import com.evnomex.util.TextFilter;
import com.evnomex.uc.R;

public class LoudspeakerSendClickListener implements View.OnClickListener {
	final GenericPropActivity activity;

	public LoudspeakerSendClickListener(GenericPropActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		String msg = activity.infoInput.getText().toString().trim();
		// Blank or whitespace-only input is ignored, with no prompt and no request.
		if (msg.length() > 0) {
			PlayerInfo pInfo = GameContext.getInstance().getPlayerInfo();
			msg = TextFilter.getInstance().filter(msg);
			ChatData.Builder chatObj = ChatData.newBuilder();
			chatObj.setFrom(pInfo.id);
			chatObj.setFromName(pInfo.name);
			chatObj.setMsg(msg);
			chatObj.setTime(System.currentTimeMillis());
			// Built here, so the stored copy carries no chat object or instruction; the
			// loudspeaker object and CHAT command are set afterwards and only reach the sent
			// message.
			ChatData chat = chatObj.build();
			chatObj.setObject(eChatObject.CHT_LOUDSPEAKER);
			GameContext.getInstance().getAllianceChat().add(chat);
			// send to server;
			com.evnomex.protocol.ProtoBasis.Instruction.Builder instruction = Instruction.newBuilder();
			instruction.setCmd(eCommand.CHAT);
			instruction.setId(2002);
			chatObj.setCmd(instruction);
			RequestSender.sendChat(chatObj.build());
			this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));

		}
	}

}
