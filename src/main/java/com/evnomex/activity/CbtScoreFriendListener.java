/*
 * Turns a choice made in the military score info dialog into a friendship request to the server.
 * The picked player's id and name come from the result intent. The request code decides which
 * protobuf message is built: a friend request or a request to end the friendship. Each message is
 * then handed to RequestSender.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;
import com.evnomex.gameview.InfoDialog;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.DissolveFriendship;
import com.evnomex.protocol.ProtoPlayer.MakeFriend;

/**
 * Friend button of the military score info dialog: 7 asks for friendship, anything else ends it.
 */
public class CbtScoreFriendListener implements ActivityResultListener
{
	final SubPlyCbtScoreActivity activity;

	public CbtScoreFriendListener(SubPlyCbtScoreActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		// A result without an id falls back to 0L, and that value is sent as the target.
		long friendId = data.getLongExtra("playerid", 0L);
		String friendname = data.getStringExtra("playername");

		if (InfoDialog.RESULT_ADD_FRIEND == requestCode)
		{
			// The instruction carries the command and the target id. One id and one name are
			// added, so the request names a single friend.
			MakeFriend.Builder mf = ProtoPlayer.MakeFriend.newBuilder();
			Instruction.Builder is = Instruction.newBuilder();
			is.setCmd(eCommand.MAKE_FRIEND);
			is.setId(friendId);
			mf.setCmd(is);
			mf.addFriendId(friendId);
			mf.addFriendName(friendname);
			RequestSender.sendMakeFriend(mf.build());
		}
		else
		{
			// Ending a friendship sends only the id; no name goes into this message.
			DissolveFriendship.Builder df = ProtoPlayer.DissolveFriendship.newBuilder();
			Instruction.Builder is = Instruction.newBuilder();
			is.setCmd(eCommand.DISSOLVE_FRIENDSHIP);
			is.setId(friendId);
			df.setCmd(is);
			df.addFriendId(friendId);
			RequestSender.sendDissolveFriendship(df.build());
		}
	}
}
