/*
 * Routes countdown tick messages to the alliance technology screen. Only a message with what equal
 * to 4 is handled, and it refreshes the remaining times; all other messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时消息处理器
 *
 */
public class TechnologyHandler extends Handler
{
	final UnionTechnologyActivity activity;
	
	public TechnologyHandler(UnionTechnologyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4:
			activity.refreshResidueTimes();
			break;
		}
	}
}
