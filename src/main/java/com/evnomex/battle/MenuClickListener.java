/*
 * Routes menu clicks by the clicked node's name. "worldmap" requests the friend list and starts a
 * data load that reports to PrimaryCompleteHandler. Each other known name sends the main activity
 * a command with first argument 1 and its own second argument. Names outside the list do nothing.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.DataManager;
import com.evnomex.net.RequestSender;

public class MenuClickListener implements ClickListener {
	
	final ScoutScreen controller;

	public MenuClickListener(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(SceneNode object) {
		// Each comparison is written literal-first, so a node with a null name falls through every
		// branch without throwing.
		if ("worldmap".equals(object.getName())) {
			// The friend request is sent before loading starts, and the load listener is set
			// before startLoading so the completion callback is in place.
			RequestSender.sendGetFriends();
			DataManager.getInstance().setLoadListener(new PrimaryCompleteHandler(controller));
			DataManager.getInstance().startLoading();
		} else if ("treasure".equals(object.getName())) {
			// Every non-map branch casts the held activity to MainActivity, so another activity
			// type would throw ClassCastException here.
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 3, 0, null, null);
		} else if ("mail".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 4, 0, null, null);
		} else if ("action".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 25, 0, null, null);
		} else if ("mycity".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 34, 0, null, null);
		} else if ("chat".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 37, 0, null, null);
		} else if ("ranking".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 50, 0, null, null);
		} else if ("task".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 38, 0, null, null);
		} else if ("shop".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 40, 0, null, null);
		} else if ("union".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 41, 0, null, null);
		} else if ("system".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 49, 0, null, null);
		} else if ("transcript".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			activity.sendCommand(1, 87, 0, null, null);
		} else if ("makeequipment".equals(object.getName())) {
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			// After the last name the chain ends without an else branch, so an unlisted name sends
			// no command and starts no load.
			activity.sendCommand(1, 96, 0, null, null);
		}
	}

}
