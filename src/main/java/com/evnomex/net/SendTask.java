/*
 * A queued write: cmd is matched to its answer, buffer is written.
 */
package com.evnomex.net;

import java.nio.ByteBuffer;

public class SendTask {
	public int cmd;
	public String socketId;
	public ByteBuffer buffer;
}
