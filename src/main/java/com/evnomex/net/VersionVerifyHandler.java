/*
 * Turns each frame from the version socket into a hub message and clears that request's answer
 * wait on the connection.
 */
package com.evnomex.net;

import android.os.Message;
import android.util.Log;

import com.evnomex.protocol.ProtoLogin;
import com.evnomex.socket.Connection;

import java.io.ByteArrayInputStream;

/**
 * Packets of the version socket: 90 is a VersionInfo, posted as what 61442 with arg1 90 and
 * arg2 its error code.
 */
public class VersionVerifyHandler extends PacketProcessor {
	@Override
	protected void onPacketReceived(Packet packet) {
		MessageHub mh = MessageHub.getInstance();
		PacketHeader header = packet.getHeader();
		byte[] body = packet.getBody();
		// Empty bodies are dropped without a message, so they clear no pending wait either.
		if (body == null || body.length == 0) {
			return;
		}
		Message msg = mh.obtainMessage();
		msg.what = 61442;
		try {
			int cmd = header.command;
			if (cmd == 90) {
				ProtoLogin.VersionInfo dat = ProtoLogin.VersionInfo.parseFrom(new ByteArrayInputStream(body, 0, header.bodyLength));
				msg.arg1 = 90;
				msg.arg2 = dat.getErrCode().getNumber();
				msg.obj = dat;
			} else {
				Log.i("netlog", "VersionVerify: unknown cmd " + cmd);
				return;
			}
			// Removing the pending entry for this command stops Connection from later posting
			// 61446 for a request already answered.
			Connection socket = mh.getSocketHub().getSocket("SOCKETID_VERSION_VERIFY");
			if (socket != null) {
				socket.dispatch(cmd);
			}
		} catch (Exception e) {
			Log.i("netlog", "VersionVerify: " + e.getMessage());
			return;
		}
		// Reached only after a successful parse; unknown commands and parse failures post nothing.
		mh.sendMessage(msg);
	}
}
