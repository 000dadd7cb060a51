/*
 * Plain holder of a socket's host, port, id and timestamp.
 */
package com.evnomex.task;

public class HeartbeatMessage {
	public String host;
	public int port;
	public String socketId;
	public long timestamp;
}
