package com.evnomex.net;

import java.io.IOException;

/**
 * Cuts the bytes read from one socket into frames (PacketHeader, then bodyLength bytes) and hands
 * each complete frame to onPacketReceived, on the socket's reader thread. A frame may arrive in
 * pieces or several in one read.
 */
public abstract class PacketProcessor {
	private byte[] buffer = new byte[4096];
	private int count = 0;

	public void process(byte[] data, int offset, int length) throws IOException {
		if (count + length > buffer.length) {
			byte[] larger = new byte[Math.max(buffer.length * 2, count + length)];
			System.arraycopy(buffer, 0, larger, 0, count);
			buffer = larger;
		}
		System.arraycopy(data, offset, buffer, count, length);
		count += length;

		int start = 0;
		while (count - start >= PacketHeader.SIZE) {
			PacketHeader header = PacketHeader.fromBytes(buffer, start);
			if (header.bodyLength < 0) {
				throw new IOException("bad frame length " + header.bodyLength);
			}
			int end = start + PacketHeader.SIZE + header.bodyLength;
			if (end > count) {
				break;
			}
			byte[] body = new byte[header.bodyLength];
			System.arraycopy(buffer, start + PacketHeader.SIZE, body, 0, header.bodyLength);
			start = end;
			onPacketReceived(new Packet(header, body));
		}
		System.arraycopy(buffer, start, buffer, 0, count - start);
		count -= start;
	}

	protected abstract void onPacketReceived(Packet packet);
}
