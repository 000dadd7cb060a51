/*
 * Click handler that turns any click into command 85, sent to the MainActivity held in
 * ActivityHolder.activity; which node was clicked does not change what is sent.
 */
package com.evnomex.battle;

import android.util.Log;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class TreeClickListener implements ClickListener{
	
	final ScoutScreen owner;
	
	public TreeClickListener(ScoutScreen s){
		this.owner =s;
	}

	/**
	 * Logs the click, then posts event 85; ActivityHolder.activity must be a MainActivity.
	 */
	@Override
	public void onClick(SceneNode en) {
		Log.e("tiven", "tree click");
		((MainActivity)ActivityHolder.activity).sendCommand(1, 85, 0, null, null);
	}

}
