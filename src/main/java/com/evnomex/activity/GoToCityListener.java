/*
 * Jumps the map to a chosen location. The clicked view's tag gives a list index, and the
 * activity's mode picks which list it indexes. The entry's position goes to MainActivity as a
 * command, then MyLandActivity closes.
 */
package com.evnomex.activity;

import android.view.View;

import engine.ActivityHolder;
import com.evnomex.game.City;
import com.evnomex.game.LocationEntry;
import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;

/**
 * MyLandActivity中跳转城池的按钮事件监听器
 *
 */
public class GoToCityListener implements View.OnClickListener{

	final MyLandActivity activity;
	public GoToCityListener(MyLandActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		int index = ((Integer)v.getTag()).intValue();
		LocationEntry loc = new LocationEntry();
		// Mode 1 reads cities and mode 3 mountain forts; any other mode, 2 included, reads wilds.
		// Coordinates are cast to int.
		if (activity.mode==1){
			City city=(City)activity.cities.get(index);
			loc.x = (int)city.position.x;
			loc.y = (int)city.position.y;
		}else if (activity.mode==3){
			Tile tile = (Tile)activity.mountainForts.get(index);
			loc.x = (int)tile.position.x;
			loc.y = (int)tile.position.y;
		}else{
			Tile tile = (Tile)activity.wilds.get(index);
			loc.x = (int)tile.position.x;
			loc.y = (int)tile.position.y;
		}
		MainActivity main = (MainActivity) ActivityHolder.activity;
		// If no MainActivity is held, the command is skipped but the screen still closes.
		if (main!=null){
			main.sendCommand(53250, 186, 0, loc,null);
		}
		activity.setResult(0,null);
		RequestSender.removeObserver(activity);
		activity.finish();
	}

}
