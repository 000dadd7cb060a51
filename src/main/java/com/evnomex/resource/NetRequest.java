package com.evnomex.resource;

/**
 * A request kept by NetRequestQueue until it is answered: maxSends is how often it may go out
 * (-1: until removed), timeoutMs how long to wait for the answer before sending it again.
 */
public class NetRequest {
	public int what;
	public long requestId;
	public Object payload;
	public int maxSends;
	public long timeoutMs;
	public int sentAtMs;
	public int sendCount;

	public void reset() {
		what = 0;
		requestId = 0;
		payload = null;
		maxSends = 0;
		timeoutMs = 0;
		sentAtMs = 0;
		sendCount = 0;
	}

	public String describe() {
		return what + " id " + requestId + " sent " + sendCount + "/" + maxSends;
	}
}
