/*
 * Reports that the treasure images have finished loading by posting a message with what 11 to the
 * activity's handler. TreasureHandler then sets initState and redraws the list on the handler's
 * thread.
 */
package com.evnomex.activity;

import android.os.Message;

import engine.loader.LoadCallback;

class TreasureTaskCallback implements LoadCallback
{
	final UnionTreasureActivity activity;
	
	TreasureTaskCallback(UnionTreasureActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void complete() 
	{
		// Message.obtain takes a message from the shared pool rather than building a new one.
		Message message = Message.obtain();
		message.what = 11;
		activity.handler.sendMessage(message);			//封装成消息，发送给处理句柄
	}
}
