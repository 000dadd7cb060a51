/*
 * Turns a result Intent into a friendship request to the server. The player id and name are read
 * from the Intent, and the request code selects a MakeFriend or a DissolveFriendship message,
 * which RequestSender then sends.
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

public class RichFriendListener implements ActivityResultListener
{
	final SubPlyRichActivity activity;

	public RichFriendListener(SubPlyRichActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onActivityResult(int requestCode, Intent data)
	{
		// A missing playerid extra yields 0, and that 0 is sent as the target id.
		long friendId = data.getLongExtra("playerid", 0L);
		String friendname = data.getStringExtra("playername");

		// 7: add friend, otherwise dissolve the friendship
		if (InfoDialog.RESULT_ADD_FRIEND == requestCode)
		{
			// The friend id goes both into the Instruction header and into the friend-id list,
			// with the name added alongside it.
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
			// Any request code other than RESULT_ADD_FRIEND ends up here, and only the id is sent;
			// friendname goes unused.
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
