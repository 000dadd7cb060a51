package com.evnomex.net;

import com.evnomex.socket.Connection;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open connections, one per socket id.
 */
public class SocketHub {
	private final Map<String, Connection> sockets = new ConcurrentHashMap<String, Connection>();

	public Connection getSocket(String sid) {
		return sockets.get(sid);
	}

	Map<String, Connection> getSockets() {
		return sockets;
	}

	/**
	 * A second connect to the same host and port under an id that is still open or opening
	 * keeps the first connection; a different address replaces it.
	 */
	synchronized boolean connect(String host, int port, PacketProcessor processor, String sid,
			int connectTimeoutMs, int answerTimeoutMs) {
		Connection old = sockets.get(sid);
		if (old != null) {
			if (old.isTo(host, port)) {
				return true;
			}
			sockets.remove(sid);
			old.close();
		}
		Connection connection = new Connection(sid, host, port, processor, connectTimeoutMs, answerTimeoutMs);
		sockets.put(sid, connection);
		connection.open();
		return true;
	}

	synchronized void close(String sid) {
		Connection connection = sockets.remove(sid);
		if (connection != null) {
			connection.close();
		}
	}

	synchronized void closeAll() {
		ArrayList<Connection> all = new ArrayList<Connection>(sockets.values());
		sockets.clear();
		for (Connection connection : all) {
			connection.close();
		}
	}

	public void remove(Connection connection) {
		sockets.remove(connection.getSocketId(), connection);
	}
}
