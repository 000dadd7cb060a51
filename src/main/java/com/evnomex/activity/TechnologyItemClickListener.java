/*
 * Opens the right follow-up screen when a technology or battle-array item is tapped. Only members
 * with allyAuth 2 or 3 get a response. If the item has no pending request, the learn screen opens,
 * unless the upgrade queue is full. If a request is pending, the speed-up screen opens for that
 * task id, with speed-up type 2.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.PendingRequest;
import com.evnomex.game.PlayerInfo;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 科技项点击监听器
 *
 */
public class TechnologyItemClickListener implements OnClickListener
{
	final UnionTechnologyActivity activity;
	
	public TechnologyItemClickListener(UnionTechnologyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		PlayerInfo playerInfo = activity.gameContext.getPlayerInfo();
		if(playerInfo.allyAuth == 2 ||
				playerInfo.allyAuth == 3)
		{
			// Each item view carries the cfgNo of its technology as an Integer tag.
			int technologyCfgNo = (Integer)v.getTag();
			PendingRequest pReq = new PendingRequest();
			// The lookup fills pReq, keyed by the current tab (1 or 2) and the cfgNo; an id of 0
			// means nothing was found.
			activity.syncManager.findRequestByKey(activity.currentTab, technologyCfgNo, pReq);
			if(pReq.id == 0)		//如果没有请求待处理
			{
				List<PendingRequest> requestList = new ArrayList<PendingRequest>();
				activity.syncManager.copyRequestsTo(requestList);
				
				UpgradeConfig upConfig = ConfigManager.getInstance().getUpgradeConfig(false);
				// With a maxQueueSize of 3 and 3 pending requests, the learn screen is not opened
				// and a queue-full toast is shown.
				if(requestList.size() >= upConfig.maxQueueSize)		//如果队列已满
				{
					Toast.makeText(activity, activity.getString(R.string.unionUpdateQueueIsFull), Toast.LENGTH_SHORT).show();
					return;
				}
				
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				// The current tab becomes the learn screen's upgrade type, which
				// TechLearnStartListener reads as 1 for tech and 2 for battle array.
				bundle.putInt("learnUpUpgradeType", activity.currentTab);
				bundle.putInt("learnSpecificType", technologyCfgNo);
				intent.putExtras(bundle);
				intent.setClass(activity, UnionTechLearnActivity.class);
				activity.startActivityForResult(intent, 0);
			}
			else		//有待处理的请求
			{
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				// Type 2 makes SpeedUpClickListener send SPD_UPGRADE.
				bundle.putInt("speedUpType", 2);
				bundle.putInt("speedUpUpgradeType", activity.currentTab);
				bundle.putInt("speedUpSpecificType", technologyCfgNo);
				bundle.putLong("speedUpTaskId", pReq.id);
				intent.putExtras(bundle);
				intent.setClass(activity, UnionSpeedUpActivity.class);
				// The speed-up screen is started with request code 1 and the learn screen with 0.
				activity.startActivityForResult(intent, 1);
			}
			
		}
	}
}
