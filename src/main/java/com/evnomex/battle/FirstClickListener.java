/*
 * On click, logs the event and asks the server for enabled jobs of every type through
 * RequestSender. It then calls sendCommand(9, 4106, 0, null, null) on the main activity.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eJobType;

public class FirstClickListener implements ClickListener {
	
	final ScoutScreen controller;

	public FirstClickListener(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(SceneNode object) {
		android.util.Log.e("uilog","firstr click");
		// The job request goes out before the activity command, so both happen on each click.
		RequestSender.sendGetEnabledJobsByType(eJobType.JT_ANY);
		MainActivity activity = (MainActivity) ActivityHolder.activity;
		activity.sendCommand(9, 4106, 0, null, null);
	}

}
