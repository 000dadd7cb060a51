/*
 * Refuses to give up a tile while any military task targets it; otherwise closes the abandon
 * dialog and sends the give-up request for the position held in the activity's positionBuilder.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.CityEntry;
import com.evnomex.game.GameContext;
import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;

class AbandonCityClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    AbandonCityClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<CityEntry> cityList = new ArrayList<CityEntry>();
        GameContext.getInstance().getMilitaryTaskManager().copyMilitaryTasks(cityList);
        for (int i = 0; i < cityList.size(); i++) {
            Tile tempCity = cityList.get(i).destination;
            // Destination coordinates are cast to int before the comparison, so a destination at
            // (12.0, 40.0) matches builder x 12 and y 40, and the abandon is refused.
            if (((int) tempCity.position.x) == activity.positionBuilder.getX() && ((int) tempCity.position.y) == activity.positionBuilder.getY()) {
                Toast.makeText(activity, activity.getString(R.string.tsCannotGiveUp), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        activity.abandonDialog.dismiss();
        RequestSender.sendGiveUpLand(activity.positionBuilder.build());
        activity.showNetDialog(activity.getString(R.string.dataRequesting));
    }
}
