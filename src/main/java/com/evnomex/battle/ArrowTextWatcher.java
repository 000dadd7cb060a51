/*
 * Handles clicks on the owning battle screen's menu nodes by node name and forwards each to the
 * main activity as a command; any other node name is ignored.
 */
package com.evnomex.battle;

import android.os.Bundle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

/**
 * The bottom menu of AllianceBattleScreen: "batresult" opens the report, "close" leaves the screen.
 */
public class ArrowTextWatcher implements ClickListener {

	final AllianceBattleScreen owner;

	public ArrowTextWatcher(AllianceBattleScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode node) {

		// Comparing against the literal means a null node name simply falls through instead of
		// throwing.
		if("batresult".equals(node.getName()))
		{
			Bundle bundle = new Bundle();
			// The report id is read from the screen at click time, so it is whatever report the
			// screen holds at that moment.
			bundle.putLong("reportId", owner.battleReportId);
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 72, 0, null, bundle);
		}
		else if("close".equals(node.getName()))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(6, 0, 0, null, null);
		}
	}

}
