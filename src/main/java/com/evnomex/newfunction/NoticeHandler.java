package com.evnomex.newfunction;

import android.os.Handler;
import android.os.Message;

public class NoticeHandler extends Handler
{
	final NoticeManager manager;

	public NoticeHandler( NoticeManager manager )
	{
		this.manager = manager;
	}

	/**
	 * MSG_SHOW opens the notice bar. MSG_TICK comes when the bar has scrolled its text out: that
	 * notice leaves the queue, and the bar shows the next one or closes.
	 */
	@Override
	public void handleMessage( Message msg )
	{
		if( msg.what == NoticeManager.MSG_SHOW )
		{
			manager.showOverlay();
		} else if( msg.what == NoticeManager.MSG_TICK )
		{
			manager.removeNotice( manager.currentNotice );
			if( !manager.showNextNotice() )
			{
				manager.hideOverlay();
			}
		}
	}
}
