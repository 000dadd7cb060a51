package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 宝物图片加载消息处理器
 *
 */
public class TreasureHandler extends Handler
{
	final UnionTreasureActivity activity;
	
	public TreasureHandler(UnionTreasureActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Only what == 11, sent by TreasureTaskCallback, is handled. It sets initState to 11 and
		// redraws the list.
		switch (msg.what)
		{
		case 11:		//宝物图片加载完成
			activity.initState = 11;
			activity.refreshList();
			break;
		}
	}
}
