/*
 * Turns a click on a city map node into a command for the main activity, using the ClickPayload
 * stored as the node's tag. Payload code 20 starts a data load whose completion goes to
 * PrimaryCompleteHandler. A payload with a building id sends a command chosen by that building's
 * type. A payload without one is an empty slot: it collects the slot types that still have room
 * and sends them in a BuildingInfo.
 */
package com.evnomex.battle;

import android.os.Bundle;

import engine.ActivityHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.DataManager;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.ClickPayload;
import com.evnomex.game.GameContext;
import com.evnomex.game.SlotInfo;
import com.evnomex.protocol.ProtoBasis;

public class BuildingClickListener implements ClickListener {
	
	final ScoutScreen controller;

	public BuildingClickListener(ScoutScreen controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onClick(SceneNode object) {
		// The tag must be a ClickPayload or null; a null tag makes the click do nothing.
		ClickPayload p = (ClickPayload) object.getTag();
		if (p == null)
			return;
		if  (p.code == 20 )
		{
			// The listener is registered before loading starts, so the completion callback is
			// already in place whenever the load finishes.
			DataManager.getInstance().setLoadListener(new PrimaryCompleteHandler(controller));
			DataManager.getInstance().startLoading();
		}
		else{
		City mState = GameContext.getInstance().getCity();
		
		if (p == null)
			return;
		
		// 建築物へのAction追加
		if (p.buildingId != -1) {
			// A building id other than -1 must exist in the city, because the lookup result's type
			// is read without a null check. Only the listed types send a command, and the market's
			// command carries no bundle.
			long id = p.buildingId;
			
			ProtoBasis.eBuildingType type = ProtoBasis.eBuildingType.valueOf(mState.findBuilding(id).type);
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			Bundle bundle = new Bundle();
			bundle.putLong("buildingID", id);
			if (ProtoBasis.eBuildingType.COTTAGE == type) {
				activity.sendCommand(1, 5, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.COLLEGE == type) {
				activity.sendCommand(1, 6, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.BARRACK == type) {
				activity.sendCommand(1, 7, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.LUMBERMILL == type) {
				activity.sendCommand(1, 8, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.SMELTRY == type) {
				activity.sendCommand(1, 9, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.GRANGE == type) {
				activity.sendCommand(1, 16, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.QUARRY == type) {
				activity.sendCommand(1, 17, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.RESIDENCE == type) {
				activity.sendCommand(1, 18, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.MANSION == type) {
				activity.sendCommand(1, 19, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.DEPOT == type) {
				activity.sendCommand(1, 23, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.CELLAR == type) {
				activity.sendCommand(1, 24, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.TOWER == type) {
				activity.sendCommand(1, 32, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.PITFALL == type) {
				activity.sendCommand(1, 33, 0, null, bundle);
			} else if (ProtoBasis.eBuildingType.MARKET == type) {
				activity.sendCommand(1, 39, 0, null, null);
			}
		// 建築の空間へのAction追加
		} else {
			// Gather the result of building slot to select
			BuildingInfo buildInfo = new BuildingInfo();
			// For an empty slot, posX takes the payload code, and a slot type is offered only
			// while used is below capacity; for example used 1 of capacity 2 is offered, used 2 of
			// 2 is not.
			buildInfo.posX = p.code;
			// City type 7 draws candidate ids from levelIds, and every other type draws them from
			// otherIds.
			if (7 == mState.type) {
				for (int i = 0; i < p.levelIds.size; i++) {
					int id = p.levelIds.get(i);
					// Every candidate id must have an entry in the controller's slots, since a
					// missing entry leaves info null and the field read throws.
					SlotInfo info = (SlotInfo) controller.slots.get(id);
					if (info.used < info.capacity)
						buildInfo.buildableTypes.add(id);
				}
			} else {
				for (int i = 0; i < p.otherIds.size; i++) {
					int id = p.otherIds.get(i);
					SlotInfo info = (SlotInfo) controller.slots.get(id);
					if (info.used < info.capacity)
						buildInfo.buildableTypes.add(id);
				}				
			}
			
			MainActivity activity = (MainActivity) ActivityHolder.activity;
			// The collected BuildingInfo travels as the object argument of the command.
			activity.sendCommand(1, 1, 0, buildInfo, null);
		}
	}

	}

}
