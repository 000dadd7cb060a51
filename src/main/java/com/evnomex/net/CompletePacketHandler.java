/*
 * Turns each complete packet into one Android Message that listeners can read. The header's
 * command number picks the protocol-buffer type that parses the body. onPacketReceived fills arg1
 * with the command, arg2 with the answer's error code for most request answers, and obj with the
 * parsed payload. It then passes the command number to the game-world TCP connection found through
 * MessageHub's SocketHub, records the command name, and posts the message through MessageHub. Any
 * exception while parsing, dispatching or recording ends the call without posting anything.
 */
package com.evnomex.net;

import android.os.Message;
import android.util.Log;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.socket.Connection;

import java.io.ByteArrayInputStream;

/**
 * Holds no fields, so every call builds its own message and input stream, and calls share no state
 * inside this class.
 */
public class CompletePacketHandler extends PacketProcessor{
	@Override
	protected void onPacketReceived(Packet packet) {
		// The same singleton supplies the message here, the SocketHub used for dispatch, and the
		// final sendMessage call. All three steps go through one hub.
		MessageHub mh=MessageHub.getInstance();
	    //通信成功的消息
		Message msg = mh.obtainMessage();
		// Every message built here carries this same what value. Listeners tell commands apart
		// only by arg1, so arg1 must always be set to the command that was actually received.
		msg.what = 61442;
		PacketHeader header = packet.getHeader();
		byte[] body = packet.getBody();
		try {
			// Pauses 30 ms before any parsing. If the thread is interrupted, the stack trace is
			// printed and processing goes on. Throwing InterruptedException clears the thread's
			// interrupt flag, so the caller cannot see afterwards that an interrupt happened.
			Thread.sleep(30);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (body == null) {
			// Replacing null with an empty array lets the stream below be built without a
			// NullPointerException. The parsers then see zero bytes.
			body = new byte[0];
		}
		// Commands 3 and 2612 ignore the body. An empty body is parsed as a message with all
		// fields at their defaults.
		if (body != null) {
			// The stream reads from offset 0 for bodyLength bytes, and ByteArrayInputStream caps
			// that at the array's length. For example, a 20-byte body with bodyLength 12 exposes
			// only the first 12 bytes, while bodyLength 40 is capped to 20. parseFrom reads the
			// stream to its end, so the header length, not the array, decides how much is parsed.
			ByteArrayInputStream bainput = new ByteArrayInputStream(body, 0,packet.getHeader().bodyLength);
			try {
				// The chain below stops at its first matching branch. A command listed in two
				// branches would only ever reach the earlier one, so when adding a command, check
				// that it is not already covered.
				int cmd = header.command;
				
				// commands that answer with a plain CommonAnswer
				if 	(		cmd==4 || cmd==41 || cmd==49 || cmd==25 || cmd==26 || cmd==50 || cmd==12 || cmd==53
						||	cmd==810 || cmd==52 || cmd==60 || cmd==61 || cmd==59 || cmd==69 || cmd==76
						||	cmd==2028 || cmd==2044 || cmd==2029 || cmd==86 || cmd==77 || cmd==84
						||	cmd==33 || cmd==78 || cmd==102 || cmd==103 || cmd==2047 || cmd==2048
						||	cmd==2046 || cmd==89 || cmd==91
				 ){
					// This branch serves many commands, so arg1 takes cmd itself rather than a
					// constant. For example, cmd 41 yields arg1 41 with a CommonAnswer in obj.
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					// getNumber gives the numeric value of the error-code enum. When the field is
					// missing from the body, as with an empty body, this is the number of the
					// enum's default value.
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 18){
					// Request-answer branches all follow the same three steps: parse the type tied
					// to the command, copy the command into arg1, and copy the parsed error code
					// into arg2.
					ProtoPlayer.CapitalMoveAnswer dat = ProtoPlayer.CapitalMoveAnswer.parseFrom(bainput);
					msg.arg1 = 18;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 5){
					ProtoPlayer.KingdomInfoAnswer dat = ProtoPlayer.KingdomInfoAnswer.parseFrom(bainput);
					msg.arg1 = 5;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 6){
					ProtoPlayer.BuildingInfoAnswer dat = ProtoPlayer.BuildingInfoAnswer.parseFrom(bainput);
					msg.arg1 = 6;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 44){
					ProtoPlayer.CityInfoAnswer dat = ProtoPlayer.CityInfoAnswer.parseFrom(bainput);
					msg.arg1 = 44;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 7){
					ProtoPlayer.PlayerInfoAnswer dat = ProtoPlayer.PlayerInfoAnswer.parseFrom(bainput);
					msg.arg1 = 7;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 17){
					// Commands 7 and 17 parse the same PlayerInfoAnswer type. The only thing that
					// tells them apart downstream is arg1.
					ProtoPlayer.PlayerInfoAnswer dat = ProtoPlayer.PlayerInfoAnswer.parseFrom(bainput);
					msg.arg1 = 17;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 9 || cmd == 8){
					ProtoPlayer.UpgradeAnswer dat = ProtoPlayer.UpgradeAnswer.parseFrom(bainput);
					// Commands 8 and 9 share this branch, so arg1 copies cmd to keep the two
					// distinguishable.
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 10){
					ProtoPlayer.BuildAnswer dat = ProtoPlayer.BuildAnswer.parseFrom(bainput);
					msg.arg1 = 10;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 11){
					ProtoPlayer.SpeedupAnswer dat = ProtoPlayer.SpeedupAnswer.parseFrom(bainput);
					msg.arg1 = 11;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 34){
					ProtoPlayer.ActorCreationAnswer dat = ProtoPlayer.ActorCreationAnswer.parseFrom(bainput);
					msg.arg1 = 34;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 37){
					ProtoPlayer.TilesAnswer dat = ProtoPlayer.TilesAnswer.parseFrom(bainput);
					msg.arg1 = 37;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 39 || cmd == 68){
					// Commands 39 and 68 share this branch. Commands 67, 56, 57, 2022 and 2035
					// parse the same ActorListAnswer in their own branches, and each ends with
					// arg1 equal to its command, so the result has the same shape.
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 38){
					ProtoLogin.ServerListAnswer dat = ProtoLogin.ServerListAnswer.parseFrom(bainput);
					msg.arg1 = 38;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 42 || cmd == 43){
					// Commands 42 and 43 both parse Explore, and arg1 keeps whichever one arrived.
					ProtoPlayer.Explore dat = ProtoPlayer.Explore.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 21 || cmd == 23 || cmd == 29 || cmd == 28 || cmd == 27 || cmd == 46
						|| cmd == 51 || cmd == 2026 || cmd == 2027){
					// Nine commands share the DelayTask type here. Commands 2010, 2012 and 2039
					// also parse DelayTask, but in separate branches further down.
					ProtoPlayer.DelayTask dat = ProtoPlayer.DelayTask.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 45 || cmd == 62 || cmd == 70 || cmd == 71){
					ProtoPlayer.GoodsAnswer dat = ProtoPlayer.GoodsAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 31){
					ProtoPlayer.Queue dat = ProtoPlayer.Queue.parseFrom(bainput);
					msg.arg1 = 31;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 19){
					ProtoPlayer.ScoutReport dat = ProtoPlayer.ScoutReport.parseFrom(bainput);
					msg.arg1 = 19;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 805){
					// Chat data leaves arg2 unset, so arg2 holds whatever obtainMessage supplied.
					// Listeners for 805 should read only arg1 and obj.
					ProtoPlayer.ChatData msgdata = ProtoPlayer.ChatData.parseFrom(bainput);
					msg.arg1 = 805;
					msg.obj = msgdata;
				}
				else if (cmd == 67){
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = 67;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 56){
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = 56;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 57){
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = 57;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 54){
					// Command 54 sits in its own branch yet produces exactly what the shared
					// CommonAnswer branch would: arg1 54, the error code in arg2, the answer in
					// obj.
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 54;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 58){
					ProtoPlayer.ReplyMakeFriend dat = ProtoPlayer.ReplyMakeFriend.parseFrom(bainput);
					msg.arg1 = 58;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 55){
					ProtoPlayer.DissolveFriendship dat = ProtoPlayer.DissolveFriendship.parseFrom(bainput);
					msg.arg1 = 55;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 63){
					ProtoPlayer.Jobs dat = ProtoPlayer.Jobs.parseFrom(bainput);
					msg.arg1 = 63;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 66){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 66;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 30){
					ProtoPlayer.OpenTreasureChestAnswer dat = ProtoPlayer.OpenTreasureChestAnswer.parseFrom(bainput);
					msg.arg1 = 30;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 74 || cmd == 73 || cmd == 72 || cmd == 82){
					// Four commands share VarDatPackAnswer, and arg1 keeps the received one.
					ProtoPlayer.VarDatPackAnswer dat = ProtoPlayer.VarDatPackAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 15){
					ProtoPlayer.Maillist dat = ProtoPlayer.Maillist.parseFrom(bainput);
					msg.arg1 = 15;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 20 || cmd == 2032 || cmd == 92){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 14){
					ProtoPlayer.RankInfoAnswer dat = ProtoPlayer.RankInfoAnswer.parseFrom(bainput);
					msg.arg1 = 14;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2003){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2003;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2024){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2024;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2001){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2001;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2034){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2034;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2033){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2033;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2035){
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = 2035;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2002){
					// Command 2002 parses AuditMember, an alliance type. Like the other answer
					// branches, it copies its error code into arg2.
					ProtoAlliance.AuditMember dat = ProtoAlliance.AuditMember.parseFrom(bainput);
					msg.arg1 = 2002;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2022){
					ProtoPlayer.ActorListAnswer dat = ProtoPlayer.ActorListAnswer.parseFrom(bainput);
					msg.arg1 = 2022;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2004 || cmd == 2005 || cmd == 2006 || cmd == 2013){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2023){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2023;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2000){
					ProtoAlliance.AllianceAnswer dat = ProtoAlliance.AllianceAnswer.parseFrom(bainput);
					msg.arg1 = 2000;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2011){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2011;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2038){
					ProtoAlliance.AllianceListAnswer dat = ProtoAlliance.AllianceListAnswer.parseFrom(bainput);
					msg.arg1 = 2038;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2014){
					ProtoAlliance.DonateAnswer dat = ProtoAlliance.DonateAnswer.parseFrom(bainput);
					msg.arg1 = 2014;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2037){
					ProtoAlliance.AllianceItems dat = ProtoAlliance.AllianceItems.parseFrom(bainput);
					msg.arg1 = 2037;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2017){
					ProtoAlliance.DonateAnswer dat = ProtoAlliance.DonateAnswer.parseFrom(bainput);
					msg.arg1 = 2017;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2016){
					ProtoAlliance.DonateAnswer dat = ProtoAlliance.DonateAnswer.parseFrom(bainput);
					msg.arg1 = 2016;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2012){
					ProtoPlayer.DelayTask dat = ProtoPlayer.DelayTask.parseFrom(bainput);
					msg.arg1 = 2012;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2010){
					ProtoPlayer.DelayTask dat = ProtoPlayer.DelayTask.parseFrom(bainput);
					msg.arg1 = 2010;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2039){
					ProtoPlayer.DelayTask dat = ProtoPlayer.DelayTask.parseFrom(bainput);
					msg.arg1 = 2039;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2036){
					ProtoAlliance.AllianceEventsAnswer dat = ProtoAlliance.AllianceEventsAnswer.parseFrom(bainput);
					msg.arg1 = 2036;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2021){
					ProtoAlliance.AllianceAnswer dat = ProtoAlliance.AllianceAnswer.parseFrom(bainput);
					msg.arg1 = 2021;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2040){
					ProtoAlliance.AllianceListAnswer dat = ProtoAlliance.AllianceListAnswer.parseFrom(bainput);
					msg.arg1 = 2040;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2041){
					ProtoAlliance.Territories dat = ProtoAlliance.Territories.parseFrom(bainput);
					msg.arg1 = 2041;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2500){
					// From here on, several branches (2500, 2501, 2504 to 2507, 2609 to 2615, and
					// the 8xx values) parse push-style types. Those branches set only arg1 and
					// obj, never arg2.
					ProtoAlliance.PushAuditResult info = ProtoAlliance.PushAuditResult.parseFrom(bainput);
					msg.arg1 = 2500;
					msg.obj = info;
				}
				else if (cmd == 2504){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 2504;
					msg.obj = info;
				}
				else if (cmd == 2506){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 2506;
					msg.obj = info;
				}
				else if (cmd == 2501){
					ProtoAlliance.PushPersonnelChange info = ProtoAlliance.PushPersonnelChange.parseFrom(bainput);
					msg.arg1 = 2501;
					msg.obj = info;
				}
				else if (cmd == 2042){
					ProtoAlliance.AllianceQueue dat = ProtoAlliance.AllianceQueue.parseFrom(bainput);
					msg.arg1 = 2042;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2043){
					ProtoAlliance.AllianceVarDatPack dat = ProtoAlliance.AllianceVarDatPack.parseFrom(bainput);
					msg.arg1 = 2043;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2031){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2031;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 83){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 83;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2030){
					ProtoPlayer.SpeedupAnswer dat = ProtoPlayer.SpeedupAnswer.parseFrom(bainput);
					msg.arg1 = 2030;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 81){
					ProtoPlayer.CityInfoAnswer dat = ProtoPlayer.CityInfoAnswer.parseFrom(bainput);
					msg.arg1 = 81;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 813){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 813;
					msg.obj = info;
				}
				else if (cmd == 802 || cmd == 2611){
					// Commands 802 and 2611 share RedAlertMsg, and arg1 keeps the actual command.
					ProtoPlayer.RedAlertMsg info = ProtoPlayer.RedAlertMsg.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.obj = info;
				}
				else if (cmd == 2610){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 2610;
					msg.obj = info;
				}
				else if (cmd == 2612){
					// No parsing happens here, so a body of any content is ignored. obj is null,
					// and arg2 is left as obtainMessage supplied it.
					msg.arg1 = 2612;
					msg.obj = null;
				}
				else if (cmd == 87 || cmd == 2045){
					ProtoPlayer.GetRedAlertMsgsAnswer dat  = ProtoPlayer.GetRedAlertMsgsAnswer.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 816 || cmd == 2614 || cmd == 2615){
					// Three commands share ParamForAllClear, and arg1 keeps the actual one.
					ProtoAlliance.ParamForAllClear info = ProtoAlliance.ParamForAllClear.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.obj = info;
				}
				else if (cmd == 817 || cmd == 2613){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = cmd;
					msg.obj = info;
				}
				else if (cmd == 2507){
					ProtoPlayer.RedAlertMsg info = ProtoPlayer.RedAlertMsg.parseFrom(bainput);
					msg.arg1 = 2507;
					msg.obj = info;
				}
				else if (cmd == 88){
					ProtoPlayer.IamHere dat = ProtoPlayer.IamHere.parseFrom(bainput);
					msg.arg1 = 88;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 818){
					ProtoPlayer.ParamForNewPeerage info = ProtoPlayer.ParamForNewPeerage.parseFrom(bainput);
					msg.arg1 = 818;
					msg.obj = info;
				}
				else if (cmd == 811){
					ProtoPlayer.ParamForUpgradeLevel info = ProtoPlayer.ParamForUpgradeLevel.parseFrom(bainput);
					msg.arg1 = 811;
					msg.obj = info;
				}
				else if (cmd == 815){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 815;
					msg.obj = info;
				}
				else if (cmd == 2505){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 2505;
					msg.obj = info;
				}
				else if (cmd == 819){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 819;
					msg.obj = info;
				}
				else if (cmd == 2609){
					// Command 2609 parses a CommonReq rather than an answer type. It sets no arg2,
					// so listeners get the request fields through obj.
					ProtoBasis.CommonReq dat = ProtoBasis.CommonReq.parseFrom(bainput);
					msg.arg1 = 2609;
					msg.obj = dat;
				}
				else if (cmd == 804){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 804;
					msg.obj = info;
				}
				else if (cmd == 822){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 822;
					msg.obj = info;
				}
				else if (cmd == 95){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 95;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 97){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 97;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 807){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 807;
					msg.obj = info;
				}
				else if (cmd == 96){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 96;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 100){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 100;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 2049){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 2049;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 108){
					ProtoPlayer.GetItems dat = ProtoPlayer.GetItems.parseFrom(bainput);
					msg.arg1 = 108;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 104){
					ProtoPlayer.UseItemAns dat = ProtoPlayer.UseItemAns.parseFrom(bainput);
					msg.arg1 = 104;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 107){
					ProtoPlayer.Maillist dat = ProtoPlayer.Maillist.parseFrom(bainput);
					msg.arg1 = 107;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 106){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 106;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 110){
					// Through command 114, each branch names its parsed object after its type but
					// still copies the error code into arg2.
					ProtoPlayer.CommodityIdAns commodityAnswer = ProtoPlayer.CommodityIdAns.parseFrom(bainput);
					msg.arg1 = 110;
					msg.arg2 =commodityAnswer.getErrCode().getNumber();
					msg.obj = commodityAnswer;
				}
				else if (cmd == 111){
					ProtoPlayer.CommodityByCfgNoAns shopAnswer = ProtoPlayer.CommodityByCfgNoAns.parseFrom(bainput);
					msg.arg1 = 111;
					msg.arg2 =shopAnswer.getErrCode().getNumber();
					msg.obj = shopAnswer;
				}
				else if (cmd == 109){
					ProtoPlayer.NewcomerGuideInfoV2Answer treasureAnswer = ProtoPlayer.NewcomerGuideInfoV2Answer.parseFrom(bainput);
					msg.arg1 = 109;
					msg.arg2 =treasureAnswer.getErrCode().getNumber();
					msg.obj = treasureAnswer;
				}
				else if (cmd == 112){
					ProtoPlayer.ScenarioInfoAns scenarioInfo = ProtoPlayer.ScenarioInfoAns.parseFrom(bainput);
					msg.arg1 = 112;
					msg.arg2 =scenarioInfo.getErrCode().getNumber();
					msg.obj = scenarioInfo;
				}
				else if (cmd == 113){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 113;
					msg.arg2 = dat.getErrCode().getNumber();
					msg.obj = dat;
				}
				else if (cmd == 114){
					ProtoPlayer.RenewVigorSchemeAns renewAnswer = ProtoPlayer.RenewVigorSchemeAns.parseFrom(bainput);
					msg.arg1 = 114;
					msg.arg2 =renewAnswer.getErrCode().getNumber();
					msg.obj = renewAnswer;
				}
				else if (cmd == 823){
					ProtoPlayer.Information info = ProtoPlayer.Information.parseFrom(bainput);
					msg.arg1 = 823;
					msg.obj = info;
				}
				else if (cmd == 115){
					ProtoPlayer.EquipCraftAns treasureDraftAnswer = ProtoPlayer.EquipCraftAns.parseFrom(bainput);
					// Unlike most answer branches, 115 does not copy an error code into arg2. A
					// listener needing the result must read it from the EquipCraftAns in obj.
					msg.arg1 = 115;
					msg.obj = treasureDraftAnswer;
				}
				else if (cmd == 122){
					// Commands 122 and 117 parse CommonAnswer but, unlike the shared CommonAnswer
					// branch, leave arg2 unset. Their error code is available only through obj.
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 122;
					msg.obj = dat;
				}
				else if (cmd == 116){
					// Command 116 sets only arg1 and obj; MyActivities is passed on as parsed.
					ProtoPlayer.MyActivities myActiveAnswer = ProtoPlayer.MyActivities.parseFrom(bainput);
					msg.arg1 = 116;
					msg.obj = myActiveAnswer;
				}
				else if (cmd == 117){
					ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
					msg.arg1 = 117;
					msg.obj = dat;
				}
				else if (cmd == 3){
					// Command 3 needs no payload. Listeners get arg1 3 and a null obj.
					msg.arg1 = 3;
					msg.obj = null;
				}
				
				// arg2 is printed for every command. For branches that never set it, the logged
				// error is whatever value obtainMessage left in the message.
				Log.i("jdoe", "---CompletePacket: cmd:"+cmd+"--bodylen:"+packet.getHeader().bodyLength+"--error:"+msg.arg2);
				//推送消息都是基于TCP连接，所有通过tcp连接分发
				SocketHub sh = MessageHub.getInstance().getSocketHub();
				// The socket is looked up by a fixed id on every packet. If the hub returned null
				// here, the dispatch call would throw, and the catch would drop the message.
				Connection tcpSocket = sh.getSocket("SOCKETID_GAMEWORLD");
				// Dispatch gets only the command number. The parsed payload reaches listeners
				// later, through mh.sendMessage at the end. When no branch matched, arg1 still holds
				// whatever obtainMessage gave.
				tcpSocket.dispatch(msg.arg1);
				// This runs after dispatch but before posting. If valueOf returns null for a
				// number the enum lacks, the toString call throws and the already-dispatched
				// command never has its message posted. A new command number therefore needs a
				// matching enum entry.
				GameLog.LifecycleHub.record("command "+ProtoBasis.eCommand.valueOf(cmd).toString());
				
			} catch (Exception e) {
				// getMessage can be null, in which case the log shows the text null. Either way,
				// the stack trace is not printed.
				Log.i("jdoe", "CompletePacket: "+e.getMessage());
				// a packet that failed to parse or dispatch is dropped
				return;
			}finally {
	             // The finally block runs on both the normal path and the catch's return. Any
	             // exception from close is swallowed, so it cannot replace an earlier outcome.
	             if (bainput != null) {
	                 try {
	                	 bainput.close();
	                 } catch (Exception e) { }
	             }
	        }		
		}
			
		// This is skipped only when the try block throws, because the catch returns first.
		mh.sendMessage(msg);
	}
}
