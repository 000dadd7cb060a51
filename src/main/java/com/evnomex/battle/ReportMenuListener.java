/*
 * Handles the battle report menu. "batresult" sends command 1/72 with a Bundle holding the
 * report's id, forward flag and type, and "close" sends command 6/0; other names do nothing.
 */
package com.evnomex.battle;

import android.os.Bundle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class ReportMenuListener implements ClickListener {

	final BattleScreen owner;

	public ReportMenuListener(BattleScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		if("batresult".equals(action.getName()))
		{
			MainActivity mainActivity = (MainActivity)(ActivityHolder.activity);


			// The keys are "reportId", "isforward" and "reporttype", spelled and cased exactly as
			// written.
			Bundle bundle = new Bundle();
			bundle.putLong("reportId", owner.reportId);
			bundle.putBoolean("isforward", owner.isForward);
			bundle.putInt("reporttype", owner.reportType);


			mainActivity.sendCommand(1, 72, 0, null, bundle);
		}
		else if("close".equals(action.getName()))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(6, 0, 0, null, null);
		}
	}

}
