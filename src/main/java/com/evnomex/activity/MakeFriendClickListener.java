/*
 * Sends a friend request for the name typed into the invite field, unless the field is blank or
 * the name already belongs to a friend.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class MakeFriendClickListener implements View.OnClickListener {

	final FriendsActivity activity;
	
	public MakeFriendClickListener(FriendsActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) {
		// The trimmed name is kept on the activity as pendingName, so a blank or all-space entry
		// becomes empty and nothing happens.
		activity.pendingName = activity.inviteNameEdit.getText().toString().trim();
		if( activity.pendingName.length() > 0 )
		{
			// An existing friend gets a short toast and no request is sent.
			if( activity.hasFriendNamed(activity.pendingName) )
				Toast.makeText(activity, activity.getString(R.string.playerIsYourFriend), Toast.LENGTH_SHORT).show();
			else
			{
				// The request carries a list of names; here it holds only the one typed.
				ArrayList<String> list = new ArrayList<String>();
				list.add(activity.pendingName);

				ProtoPlayer.MakeFriend.Builder friendBuilder  = ProtoPlayer.MakeFriend.newBuilder();
				friendBuilder.addAllFriendName(list);

				ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
				instBuilder.setCmd(ProtoBasis.eCommand.MAKE_FRIEND);

				friendBuilder.setCmd(instBuilder);
				ProtoPlayer.MakeFriend friendcmd = friendBuilder.build();
				
				// After sending, a network waiting dialog is shown.
				RequestSender.sendMakeFriend(friendcmd);
				activity.showNetDialog(activity.getString(R.string.dataRequesting));
			}
		}		
	}

}
