/*
 * Pairs a frame's header with its body bytes, of which readers use header.bodyLength.
 */
package com.evnomex.net;

public class Packet {
	private PacketHeader header;
	private byte[] body;

	public Packet(PacketHeader header, byte[] body) {
		this.header = header;
		this.body = body;
	}

	public PacketHeader getHeader() {
		return header;
	}

	public byte[] getBody() {
		return body;
	}
}
