/*
 * Maps the field screen's search menu clicks, by node name, to MainActivity commands, passing the
 * selected tile for the favorite and myland entries.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;

public class MapSearchMenuListener implements ClickListener {

	final FieldScreen owner;

	public MapSearchMenuListener(FieldScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		// The literal is compared first, so a node with a null name matches nothing and sends no
		// command.
		if("search".equals(action.getName()))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4101, 0, null, null);
		}
		else if("favorite".equals(action.getName()))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 69, 0, owner.selectedTile, null);
		}
		else if("myland".equals(action.getName()))
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 83, 0, owner.selectedTile, null);
		}
	}

}
