/*
 * Claims a gift when the controller's "gift_time" text sprite shows a fixed ready marker. The
 * claim submits a new JobRequest to NewFunctionManager and sends a FinishJob message carrying that
 * request's job id and the current city id. It then tells the activity, through command 2, to show
 * the "netgetting" string from the string table. Any other text, or a missing sprite, only logs.
 */
package com.evnomex.battle;

import android.util.Log;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;
import engine.scene.ui.sprite.TextSprite;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.JobRequest;
import com.evnomex.newfunction.NewFunctionManager;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.FinishJob;

public class GiftClaimListener implements ClickListener {
	
	final ScoutScreen controller;

	public GiftClaimListener(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(SceneNode object) {
		
		//判断时间
		android.util.Log.e("uilog","gift click");
		// The sprite is looked up by name on every click, so a missing sprite just logs and sends
		// nothing.
		TextSprite realtime = (TextSprite) controller.textSprites.findSprite("gift_time");
		if (realtime == null)
		{
			Log.e("uilog","cannot find gift_time TextActor");
		}
		else
		{
			//判断时间是否到达
			if(realtime.getText().equals("可领取"))
			{
			    Log.e("uilog","can get gift");
				//发送请求, 获取奖励并收取
				JobRequest request = new JobRequest();
				// The request is submitted first, and its jobId is then copied into the FinishJob
				// message.
				NewFunctionManager.getInstance().submit(request);
				Instruction.Builder cmd = Instruction.newBuilder();
				cmd.setCmd(eCommand.FINISH_JOB);
				cmd.setId(1000L);
				FinishJob.Builder b = FinishJob.newBuilder();
				b.setCmd(cmd);
				b.setJobId(request.jobId); 
				b.setCurCityId( GameContext.getInstance().getCity().cityId);
				RequestSender.sendFinishJob(b.build());
				MainActivity activity = (MainActivity) ActivityHolder.activity;
				// The localized text is passed as the object argument, while the numeric arguments
				// stay zero.
				activity.sendCommand(2, 0, 0, ConfigManager.getInstance().getStringTable(false).getString("netgetting"), null);
			}
			else
			{
				Log.e("uilog","time is not come");
			}
			
		}
	}

}
