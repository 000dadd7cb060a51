/*
 * Asks the server to end a friendship with the friend at the list position held in the tapped
 * view's tag, then shows a network waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.ActorData;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class FriendDissolveClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public FriendDissolveClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		ActorData info = activity.dataManager.getFriends().getActorAt(pos);
		
		// The request takes a list of friend ids; here it always holds exactly one.
		ArrayList<Long> list = new ArrayList<Long>();
		list.add(new Long(info.id));

		ProtoPlayer.DissolveFriendship.Builder friendBuilder  = ProtoPlayer.DissolveFriendship.newBuilder();
		friendBuilder.addAllFriendId(list);

		ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
		instBuilder.setCmd(ProtoBasis.eCommand.DISSOLVE_FRIENDSHIP);

		// The instruction carrying the DISSOLVE_FRIENDSHIP command is attached as the message's
		// cmd before the message is built, so the built request carries it.
		friendBuilder.setCmd(instBuilder);
		ProtoPlayer.DissolveFriendship friendcmd = friendBuilder.build();
		
		RequestSender.sendDissolveFriendship(friendcmd);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));		
	}

}
