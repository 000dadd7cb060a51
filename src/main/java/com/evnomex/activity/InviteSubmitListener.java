/*
 * Sends an alliance invitation from the member screen: the trimmed name goes to
 * activity.inviteeName, then either a toast asks for a name or an InviteToJoin request with the
 * AL_INVITE_TO_JOIN command is sent and a waiting dialog shown.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.protocol.ProtoAlliance.InviteToJoin;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * 邀请提交. 
 * 
 */
class InviteSubmitListener implements View.OnClickListener {
	
	final UnionSeeMemberActivity activity;
	
	InviteSubmitListener(UnionSeeMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Kept on the activity rather than in a local; a name of only spaces trims to empty and
		// takes the toast path.
		activity.inviteeName = activity.inviteNameEdit.getText().toString().trim();
		if (activity.inviteeName.length() <= 0) {
			Toast.makeText(activity, activity.getString(R.string.inputPlayerNameTip), Toast.LENGTH_SHORT).show();
		} else {
			InviteToJoin.Builder msgBuilder = InviteToJoin.newBuilder();
			msgBuilder.setInviteeName(activity.inviteeName);

			Instruction.Builder instBuilder = Instruction.newBuilder();
			instBuilder.setCmd( eCommand.AL_INVITE_TO_JOIN );
			msgBuilder.setCmd(instBuilder.build());
			RequestSender.sendInviteToJoin(msgBuilder.build());
			// Shown right after the send; this handler does not close it.
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}			
	}
	
}
