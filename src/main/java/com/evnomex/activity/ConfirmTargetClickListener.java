/*
 * Confirms withdrawing troops from the tile in the activity's troopEntry. It closes and clears
 * altDialog, records the troop position on the field screen when that screen is current, sends the
 * withdraw request by tile id and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.net.RequestSender;
import engine.geom.Coordinate;
import com.evnomex.uc.R;

class ConfirmTargetClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ConfirmTargetClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(View v) {
        	if (activity.altDialog != null) {
    			activity.altDialog.dismiss();
    			activity.altDialog = null;
    		}
    		// The position is recorded only on the field screen; on any other screen the request
    		// still goes out.
    		if (TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen) {
    			Coordinate point = new Coordinate(activity.troopEntry.position.x, activity.troopEntry.position.y);
    			((FieldScreen)TaskRunner.getInstance().getCurrentScreen()).coordinates.add(point);
    		}
    		RequestSender.sendWithdrawTroops(activity.troopEntry.tileId);
    		activity.showNetDialog(activity.getString(R.string.dataRequesting));
    		activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }
}
