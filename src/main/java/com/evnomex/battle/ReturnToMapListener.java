/*
 * On any click, removes the alliance attack screen as a RequestSender observer and sends command
 * 6/0, the same command the report menu's "close" entry sends.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.net.RequestSender;

public class ReturnToMapListener implements ClickListener {

	final AllianceAttackScreen owner;

	public ReturnToMapListener(AllianceAttackScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		RequestSender.removeObserver(owner);


		((MainActivity)(ActivityHolder.activity)).sendCommand(6, 0, 0, null, null);
	}

}
