/*
 * On any click, removes the field screen as a RequestSender observer and then goes home, the same
 * pair of calls FieldCommandListener makes for node 102.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.GameAppListener;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.net.RequestSender;

public class ReturnHomeListener implements ClickListener {

	final FieldScreen owner;

	public ReturnHomeListener(FieldScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		RequestSender.removeObserver(owner);

		ActivityHolder.activity.getAppListener().goHome();
	}

}
