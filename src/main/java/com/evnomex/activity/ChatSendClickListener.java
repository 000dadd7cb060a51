/*
 * Sends the typed chat message: the text is trimmed and filtered, and the send is refused while
 * activity.sendCount is below maxSendCount; otherwise a ChatData with sender, text and time is
 * built. chatType 2 and 1 add the message to the alliance or world history and list. chatType 0
 * needs a recipient from the select-player button's Intent and adds the message to the personal
 * history. Each accepted message goes to MainActivity.sendCommand when one is held, is then sent
 * with a CHAT instruction through RequestSender.sendChat, and sendCount is reset to 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import engine.ActivityHolder;

import com.evnomex.util.TextFilter;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 发送消息监听器
 *
 */
public class ChatSendClickListener implements OnClickListener {
	final ChatActivity activity;
	
	public ChatSendClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
        String text = activity.inputEdit.getText().toString().trim();
		// Filtering runs after trimming; if it leaves no characters the tap does nothing and shows
		// no tip.
		String filterText = TextFilter.getInstance().filter(text);

		if (filterText.length() < 1) {
		    return;
		}
		
		// sendCount is reset to 0 after each send below, so the next message is refused until
		// sendCount reaches maxSendCount again; with maxSendCount 5 and sendCount 3, only the
		// interval tip appears.
		if (activity.sendCount < activity.maxSendCount) {
		    String tips = activity.getString(R.string.talkIntervalTips);
		    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
		} else {
		    ProtoPlayer.ChatData.Builder talkData;
			talkData = ProtoPlayer.ChatData.newBuilder();
		    talkData.setFrom(playerInfo.id);
		    talkData.setFromName(playerInfo.name);
		    talkData.setMsg(filterText);
		    talkData.setTime(System.currentTimeMillis());

		    // Built before setObject, so the copy added to the alliance or world history and list
		    // carries no chat object, while the copies built later for sending do.
		    ProtoPlayer.ChatData chatData = talkData.build();
		    MainActivity mainActivity;
		    if (2 == activity.chatType) {
			talkData.setObject(ProtoBasis.eChatObject.CHT_ALLIANCE);
	                activity.addAllianceMessage(chatData);
	                GameContext.getInstance().getAllianceChat().add(chatData);
	                // sendCommand runs only when ActivityHolder.activity holds a MainActivity;
	                // when it is null, this call is skipped and the RequestSender send below still
	                // happens.
	                mainActivity = (MainActivity)ActivityHolder.activity;
	                if (mainActivity != null) {
				mainActivity.sendCommand(8, 173, 0, talkData.build(), null);
			}
	            } else if (1 == activity.chatType) {
		        talkData.setObject(ProtoBasis.eChatObject.CHT_WORLD);
	                activity.addWorldMessage(chatData);
	                GameContext.getInstance().getWorldChat().add(chatData);
	                mainActivity = (MainActivity)ActivityHolder.activity;
	                if (mainActivity != null) {
			    mainActivity.sendCommand(8, 173, 0, talkData.build(), null);
			}
		    } else if (activity.chatType == 0) {
			talkData.setObject(ProtoBasis.eChatObject.CHT_PLAYER);
			Intent intent = activity.selectPlayerButton.getGmIntent();
			// A private message needs a positive recipient id. Without one only a tip is shown
			// locally and nothing is sent.
			if (intent.getLongExtra("playerid", 0) > 0) {
			    talkData.setTo(intent.getLongExtra("playerid", 0));
			    talkData.setToName(intent.getStringExtra("playername"));
			    // The personal copy is built after the recipient is set, so the history and the
			    // list keep the recipient id and name.
			    activity.addPersonalMessage(talkData.build());
			    GameContext.getInstance().getPersonalChat().add(talkData.build());
			    talkData.setObject(ProtoBasis.eChatObject.CHT_PLAYER);
			    mainActivity = (MainActivity)ActivityHolder.activity;
			    if (mainActivity != null) {
				mainActivity.sendCommand(8, 173, 0, talkData.build(), null);
			    }
			} else {
			    String tips = activity.getString(R.string.plsSelectPerson);
			    Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
			    // Returning here skips the scroll, the sendCount reset and the RequestSender send.
			    return;
			}
		    }
		    // A chatType other than 0, 1 or 2 matches no branch, so nothing is stored locally, but
		    // the message is still sent below without a chat object.
		    activity.scheduleScroll(1000);

			ProtoBasis.Instruction.Builder bld_inst = ProtoBasis.Instruction.newBuilder();
            bld_inst.setCmd(eCommand.CHAT);
            // The CHAT instruction is attached only now, so the copies stored locally and passed
            // to sendCommand carry no instruction.
            talkData.setCmd(bld_inst);
            activity.sendCount = 0;
            RequestSender.sendChat(talkData.build());
    	}
    }
}
