package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class ChargePanelClickListener implements ClickListener{

	final ScoutScreen owner;
	
	public ChargePanelClickListener(ScoutScreen s){
		this.owner =s;
	}
	
	/**
	 * Posts event 81 for any clicked node; ActivityHolder.activity must be a MainActivity.
	 */
	@Override
	public void onClick(SceneNode en) {
		 ((MainActivity)ActivityHolder.activity).sendCommand(1, 81, 0, null, null);
	}

}
