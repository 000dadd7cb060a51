/*
 * On message 4 it adds a point to the attribute held in unusedIndex, which
 * HeroViewLongClickListener sets on a long press.
 */
package com.evnomex.activity;

import android.os.Handler;
import android.os.Message;

public class HeroMessageHandler extends Handler {

	final HeroActivity activity;

	public HeroMessageHandler(HeroActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(4==msg.what){
			activity.onAddPointClick(activity.unusedIndex);
		}
	}
}
