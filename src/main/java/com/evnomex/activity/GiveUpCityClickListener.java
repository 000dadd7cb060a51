/*
 * Gives up the land at the activity's positionBuilder tile unless one of the military tasks copied
 * from the task manager targets that same tile; in that case it shows a tip and sends nothing.
 * Otherwise it marks the tile on the field screen when that screen is current, closes mainDialog
 * and sends the give-up request with the built position.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.game.CityEntry;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import engine.geom.Coordinate;
import com.evnomex.uc.R;

import java.util.ArrayList;

class GiveUpCityClickListener implements View.OnClickListener {

	final MainActivity activity;

	GiveUpCityClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		ArrayList cityArray = new ArrayList();
		GameContext.getInstance().getMilitaryTaskManager().copyMilitaryTasks(cityArray);
		// a tile that holds one of the player's cities cannot be given up
		for (int i = 0; i < cityArray.size(); i++) {
			CityEntry entry = (CityEntry) cityArray.get(i);
			// Destination coordinates are cast to int before comparing with the builder's integer
			// x and y. For example, a position of 12.0, 7.0 matches a builder at 12, 7.
			if (((int) entry.destination.position.x) == activity.positionBuilder.getX()
					&& ((int) entry.destination.position.y) == activity.positionBuilder
							.getY()) {
				activity.showTip(R.string.tsCannotGiveUp);
				return;
			}
		}
		if (TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen) {
			Coordinate point = new Coordinate(
					activity.positionBuilder.getX(), activity.positionBuilder.getY());
			((FieldScreen) TaskRunner.getInstance().getCurrentScreen()).coordinates
					.add(point);
		}
		activity.mainDialog.dismiss();
		RequestSender.sendGiveUpLand(activity.positionBuilder.build());
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
