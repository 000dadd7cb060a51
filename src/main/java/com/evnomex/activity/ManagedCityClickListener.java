/*
 * Handles the buttons on a mountain fort row. The parent row's id indexes activity.mountainForts,
 * and the chosen tile is kept in selectedPlace. Recall sends a troop withdrawal for its tileId,
 * dispatch opens the dispatch screen with a fixed mountain fort name, and abandon passes the tile
 * to the abandon dialog.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class ManagedCityClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    protected ManagedCityClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View parent = (View) v.getParent();
        activity.selectedIndex = parent.getId();
        activity.selectedPlace = (Tile) activity.mountainForts.get(activity.selectedIndex);
        if (v.getId() == R.id.btn_recall) {
            RequestSender.sendWithdrawTroops(activity.selectedPlace.tileId);
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        } else if (v.getId() == R.id.btn_dispatch) {
            Intent intent = new Intent();
            intent.putExtra("targetid", activity.selectedPlace.tileId);
            intent.putExtra("targetpos", activity.selectedPlace.position);
            intent.putExtra("targetname", activity.getString(R.string.t_mountainfort));
            intent.putExtra("targettype", activity.selectedPlace.type);
            intent.setClass(activity, DispatchActivity.class);
            // Unlike dispatch from the city and wild place lists, dispatch from here uses request
            // code 0.
            activity.startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.btn_abandon) {
            activity.showAbandonDialog(activity.selectedPlace);
        }
    }
}
