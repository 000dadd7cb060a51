package com.evnomex.resource;

import android.os.Message;

import engine.util.Task;

import com.evnomex.game.GameConfig;
import com.evnomex.net.MessageHub;
import com.evnomex.net.RequestSender;
import com.evnomex.task.HeartbeatMessage;

/**
 * Watches the server's heartbeat: once one has come, a silence longer than 90 s is
 * reported once as a connect timeout (61449) of that socket. restart reconnects it and joins the
 * game again (the chain of flag 2734).
 */
public class HeartbeatTask extends Task {
	private static final long SILENCE_LIMIT_MS = 90000L;

	private volatile HeartbeatMessage message = null;
	private volatile boolean reported = false;

	public void setMessage(HeartbeatMessage msg) {
		message = msg;
		reported = false;
	}

	public void restart() {
		HeartbeatMessage msg = message;
		if (msg == null) {
			return;
		}
		msg.timestamp = System.nanoTime() / 1000000L;
		reported = false;
		GameConfig.enableFeature(2734);
		RequestSender.closeSocket(msg.socketId);
		RequestSender.sendRaw(msg.socketId, msg.host, msg.port);
	}

	@Override
	public void run() {
		HeartbeatMessage msg = message;
		if (msg == null || reported) {
			return;
		}
		if (System.nanoTime() / 1000000L - msg.timestamp > SILENCE_LIMIT_MS) {
			reported = true;
			MessageHub hub = MessageHub.getInstance();
			Message m = hub.obtainMessage();
			m.what = 61449;
			m.obj = msg.socketId;
			hub.sendMessage(m);
		}
	}
}
