/*
 * Moves the player's capital to the activity's targetTile after two checks. Pending military work
 * refuses the move with a tip before anything else, leaving secondaryDialog open. Otherwise that
 * dialog is closed, and then too little gold refuses the move with a tip. When the field screen is
 * current, both the capital and target positions are recorded on it. The move request is then sent
 * with an absolute position and a waiting dialog is shown.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import engine.geom.Coordinate;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class MigrateCityClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MigrateCityClickListener(MainActivity mainActivity) {
		activity=mainActivity;
	}
        @Override
        public void onClick(View v) {
        	if (GameContext.getInstance().getMilitaryTaskManager().hasPendingWork()) {
        		activity.showTip(R.string.tsCannotMigrateCity);
        		return;
        	}
        	if (activity.secondaryDialog != null) {
        		activity.secondaryDialog.dismiss();
        		activity.secondaryDialog = null;
        	}
        	
        	// The test is strictly greater, so a required amount of 500 with exactly 500 gold goes
        	// ahead.
        	if (activity.requiredAmount > activity.account.gold) {
        		activity.showTip(activity.getString(R.string.accountLackTip));

        		return;
        	}
        	if (TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen) {
    			FieldScreen fieldScreen = (FieldScreen)TaskRunner.getInstance().getCurrentScreen();
    			Coordinate point = new Coordinate(activity.capitalCity.position.x, activity.capitalCity.position.y);
    			fieldScreen.coordinates.add(point);
    			point = new Coordinate(activity.targetTile.position.x, activity.targetTile.position.y);
    			fieldScreen.coordinates.add(point);
    		}
        	ProtoPlayer.Position.Builder builder = ProtoPlayer.Position.newBuilder();
        	builder.setX((int)activity.targetTile.position.x);
        	builder.setY((int)activity.targetTile.position.y);
        	builder.setIsRelative(false);
        	RequestSender.sendMoveCapital(activity.capitalCity.cityId, builder.build());
        	activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }
}
