package com.evnomex.battle;

import android.util.Log;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.event.ClickHandler;

import com.evnomex.activity.MainActivity;

public class TreeClickListener implements ClickHandler{
	
	final ScoutScreen owner;
	
	public TreeClickListener(ScoutScreen s){
		this.owner =s;
	}

	/**
	 * Logs the click, then posts event 85; ActivityHolder.app must be a MainActivity.
	 */
	@Override
	public void onClick(SceneNode en) {
		Log.e("tiven", "tree click");
		((MainActivity)ActivityHolder.app).postEvent(1, 85, 0, null, null);
	}

}
