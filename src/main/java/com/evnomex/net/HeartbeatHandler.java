/*
 * Declines every message, so delivery passes on to the next handler.
 */
package com.evnomex.net;

import android.os.Message;

public class HeartbeatHandler implements MessageHandler {
	@Override
	public boolean socketHandleMsg(Message msg) {
		return false;
	}
}
