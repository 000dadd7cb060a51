/*
 * Sends a friend request or a friend removal for the player in the result Intent. resultCode 7
 * builds MakeFriend with the player's id and name, and any other code builds DissolveFriendship
 * with the id only. In both cases the id goes into the MAKE_FRIEND or DISSOLVE_FRIENDSHIP
 * instruction and into the friend id list before RequestSender sends the packet.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.gameview.ActivityResultListener;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.DissolveFriendship;
import com.evnomex.protocol.ProtoPlayer.MakeFriend;

/**
 * 请求加为好友
 * 请求删除好友
 * 
 */
public class FriendRequestResultListener implements ActivityResultListener {
	final ChatActivity activity;
	
	public FriendRequestResultListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onActivityResult(int resultCode, Intent data) {
		// data is read without a null check, so the caller must supply an Intent; a missing
		// playerid extra becomes 0 and is still sent.
		long playerId = data.getLongExtra("playerid", 0);
		String playerName = data.getStringExtra("playername");
		
		// Only 7 means add; every other result code, including RESULT_CANCELED, removes the
		// friend.
		if(7 == resultCode) {
			MakeFriend.Builder sendPack = MakeFriend.newBuilder();
			Instruction.Builder bld_inst = ProtoBasis.Instruction.newBuilder();
            bld_inst.setCmd(eCommand.MAKE_FRIEND);
            bld_inst.setId(playerId);
            sendPack.setCmd(bld_inst);
            // The id is sent twice, in the instruction and in the friend list, and the name goes
            // only with the add request.
            sendPack.addFriendId(playerId);
            sendPack.addFriendName(playerName);
            RequestSender.sendMakeFriend(sendPack.build());
		} else {
			DissolveFriendship.Builder sendPack = DissolveFriendship.newBuilder();
			Instruction.Builder bld_inst = ProtoBasis.Instruction.newBuilder();
            bld_inst.setCmd(eCommand.DISSOLVE_FRIENDSHIP);
            bld_inst.setId(playerId);
            sendPack.setCmd(bld_inst);
            sendPack.addFriendId(playerId);
            RequestSender.sendDissolveFriendship(sendPack.build());
		}
	}
}
