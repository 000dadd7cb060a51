/*
 * Handles the buttons on a wild place row. The parent row's id indexes activity.wildPlaces, and
 * the chosen tile goes to selectedPlace. Recall sends a troop withdrawal by tileId, dispatch opens
 * the dispatch screen, and abandon hands the tile to the abandon dialog.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class OtherCityClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    protected OtherCityClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View parent = (View) v.getParent();
        activity.selectedIndex = parent.getId();
        activity.selectedPlace = (Tile) activity.wildPlaces.get(activity.selectedIndex);
        if (v.getId() == R.id.btn_recall) {
            RequestSender.sendWithdrawTroops(activity.selectedPlace.tileId);
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        } else if (v.getId() == R.id.btn_dispatch) {
            Intent intent = new Intent();
            // The target name shown on the dispatch screen is derived from the tile's terrain
            // type, not from a stored name.
            String placeName = activity.getTerrainName(activity.selectedPlace.type);
            intent.putExtra("targetid", activity.selectedPlace.tileId);
            intent.putExtra("targetpos", activity.selectedPlace.position);
            intent.putExtra("targetname", placeName);
            intent.putExtra("targettype", activity.selectedPlace.type);
            intent.setClass(activity, DispatchActivity.class);
            activity.startActivityForResult(intent, 5);
        } else if (v.getId() == R.id.btn_abandon) {
            activity.showAbandonDialog(activity.selectedPlace);
        }
    }
}
