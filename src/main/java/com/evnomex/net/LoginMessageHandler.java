/*
 * Turns each login-socket packet into a main-looper Message. A packet with an empty body or an
 * unknown command is dropped. A known one is parsed into its protobuf answer, the login
 * connection's dispatch is called with the command, and the Message is then posted through
 * MessageHub.
 */
package com.evnomex.net;

import android.os.Message;
import android.util.Log;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.socket.Connection;

import java.io.ByteArrayInputStream;

/**
 * Packets of the login socket, posted as what 61442 with arg1 the command and arg2 the error
 * code: 93 is a CommonAnswer, 1 (login) and 2 (register) an AccountAnswer.
 */
public class LoginMessageHandler extends PacketProcessor {
	@Override
	protected void onPacketReceived(Packet packet) {
		MessageHub mh = MessageHub.getInstance();
		PacketHeader header = packet.getHeader();
		byte[] body = packet.getBody();
		if (body == null || body.length == 0) {
			return;
		}
		Message msg = mh.obtainMessage();
		msg.what = 61442;
		try {
			int cmd = header.command;
			// Only header.bodyLength bytes are parsed, even if the body array is longer.
			ByteArrayInputStream bainput = new ByteArrayInputStream(body, 0, header.bodyLength);
			if (cmd == 93) {
				ProtoBasis.CommonAnswer dat = ProtoBasis.CommonAnswer.parseFrom(bainput);
				msg.arg1 = cmd;
				msg.arg2 = dat.getErrCode().getNumber();
				msg.obj = dat;
			} else if (cmd == 1 || cmd == 2) {
				ProtoLogin.AccountAnswer dat = ProtoLogin.AccountAnswer.parseFrom(bainput);
				msg.arg1 = cmd;
				msg.arg2 = dat.getErrCode().getNumber();
				msg.obj = dat;
			} else {
				Log.i("netlog", "LoginMessage: unknown cmd " + cmd);
				return;
			}
			Connection socket = mh.getSocketHub().getSocket("SOCKETID_LOGIN");
			if (socket != null) {
				socket.dispatch(cmd);
			}
		} catch (Exception e) {
			Log.i("netlog", "LoginMessage: " + e.getMessage());
			return;
		}
		mh.sendMessage(msg);
	}
}
