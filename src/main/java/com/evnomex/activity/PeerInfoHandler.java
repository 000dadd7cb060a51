/*
 * On a message with what equal to 4, calls refreshInfo and then updateViews, in that order; other
 * messages are ignored.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 事件Handler
 *
 */
public class PeerInfoHandler extends Handler{

	final PeerInfoActivity activity;
	public PeerInfoHandler(PeerInfoActivity activity){this.activity=activity;}
	@Override
    public void handleMessage(Message msg) {
		if (4==msg.what){
			activity.refreshInfo();
			activity.updateViews();
		}		
		}
	
}
