/*
 * Returning true ends the message's delivery to any later handler.
 */
package com.evnomex.net;

import android.os.Message;

public interface MessageHandler {
	boolean socketHandleMsg(Message msg);
}
