/*
 * Loads the drama layout, keeps the guide parameter and itself in the static instance, and posts
 * message 100 to its DramaHandler. close ends the "GameDramaGuider" statistics entry and finishes.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.evnomex.uc.R;

public class GameDramaGuider extends Activity {
	public static GameDramaGuider instance = null;
	GuideParam guideParam = null;
	private DramaHandler handler = new DramaHandler(this);;

	public void close()
	{
		StatisticsManager.getInstance().end("GameDramaGuider");
		
		instance.finish();
		instance = null;
	}
	
	public void sendMsg(int what, int arg1, int arg2, Object obj) {
		Message msgTmp = handler.obtainMessage();
		msgTmp.what = what;
		msgTmp.arg1 = arg1;
		msgTmp.arg2 = arg2;
		msgTmp.obj = obj;
		handler.sendMessage(msgTmp);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");

		instance = this;
		
		setContentView(R.layout.layout_gamedrama);
		
		// Posting queues the message, so it is handled after onCreate returns.
		sendMsg(100, 0, 0, null);
	} 
}
