/*
 * On any click, sends the fixed command 9/4102 through MainActivity, ignoring which node was
 * clicked and passing no tile or data.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class CancelListener implements ClickListener {

	final ScoutScreen owner;

	public CancelListener(ScoutScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4102, 0, null, null);
	}

}
