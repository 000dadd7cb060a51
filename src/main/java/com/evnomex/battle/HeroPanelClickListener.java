/*
 * Click handler that ignores the clicked node and calls sendCommand(1, 48, 0, null, null) on the
 * main activity.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class HeroPanelClickListener implements ClickListener {
	
	final ScoutScreen controller;

	public HeroPanelClickListener(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(SceneNode object) {
		// The cast requires the held activity to be a MainActivity.
		MainActivity activity = (MainActivity) ActivityHolder.activity;
		activity.sendCommand(1, 48, 0, null, null);
	}

}
