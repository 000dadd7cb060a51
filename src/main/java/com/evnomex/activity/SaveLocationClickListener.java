/*
 * Saves the selected tile as a favorite location with the text from the description field. A
 * description that is empty after trimming shows a tip and returns, leaving the location dialog
 * open and nothing stored. Otherwise the entry is added, the dialog closed and the favorites store
 * refreshed with a path built from the player id.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.data.FavoriteStore;
import com.evnomex.game.GameContext;
import com.evnomex.game.LocationEntry;
import com.evnomex.game.LocationUtil;
import com.evnomex.uc.R;

class SaveLocationClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    SaveLocationClickListener(MainActivity mainActivity) {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v) {
        FavoriteStore store = GameContext.getInstance().getFavorites();
        LocationEntry entry = new LocationEntry();
        // Tile coordinates are cast to int, so fractional positions are truncated.
        entry.setX((int) activity.selectedTile.position.x);
        entry.setY((int) activity.selectedTile.position.y);
        String desc = activity.locationDescInput.getText().toString().trim();
        if (desc.length() < 1) {
            activity.showTip(R.string.plsInputLocDesc);
            return;
        }
        entry.setDesc(desc);
        store.add(entry);
        activity.locationDialog.dismiss();
        GameContext.getInstance().getFavorites().refresh(LocationUtil.favoritesPath(GameContext.getInstance().getPlayerInfo().id));
    }
}
