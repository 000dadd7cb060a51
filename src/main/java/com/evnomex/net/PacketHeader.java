package com.evnomex.net;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 16-byte header in front of every frame, in both directions:
 * <pre>
 * bytes  0-3   bodyLength  int32, big-endian: the body's size in bytes, header not counted
 * bytes  4-7   command     int32, big-endian: the eCommand number that picks the body's type
 * bytes  8-15  reserved    two int32, written as 0 and ignored when read
 * </pre>
 * The body, one serialized protobuf message, follows directly.
 */
public class PacketHeader {
	public static final int SIZE = 16;

	public int bodyLength;
	public int command;

	/**
	 * Big-endian is the wire order; false gives the machine's own order.
	 */
	public byte[] toBytes(boolean bigEndian) {
		ByteBuffer b = ByteBuffer.allocate(SIZE);
		b.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.nativeOrder());
		b.putInt(bodyLength);
		b.putInt(command);
		b.putInt(0);
		b.putInt(0);
		return b.array();
	}

	public static PacketHeader fromBytes(byte[] data, int offset) {
		ByteBuffer b = ByteBuffer.wrap(data, offset, SIZE);
		b.order(ByteOrder.BIG_ENDIAN);
		PacketHeader header = new PacketHeader();
		header.bodyLength = b.getInt();
		header.command = b.getInt();
		return header;
	}
}
