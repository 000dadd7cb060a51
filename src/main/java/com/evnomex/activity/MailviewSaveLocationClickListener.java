/*
 * Saves the location shown in the add-favorite dialog as a favorite: it builds an entry from the
 * activity's position and the typed description, adds it to the favorites store, closes the dialog
 * and refreshes the store from the player's favorites path.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.FavoriteStore;
import com.evnomex.game.GameContext;
import com.evnomex.game.LocationEntry;
import com.evnomex.game.LocationUtil;
import com.evnomex.uc.R;

class MailviewSaveLocationClickListener implements View.OnClickListener {
    final MailviewActivity activity;

    MailviewSaveLocationClickListener(MailviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        FavoriteStore favStore = GameContext.getInstance().getFavorites();
        LocationEntry locEntry = new LocationEntry();

        locEntry.setX(activity.posX);
        locEntry.setY(activity.posY);
        String desc = activity.descInput.getText().toString().trim();
        // Blank or whitespace-only descriptions are rejected with a toast after trimming, and the
        // dialog stays open.
        if (desc.length() < 1) {
            Toast.makeText(activity, activity.getString(R.string.plsInputLocDesc),
                           Toast.LENGTH_SHORT)
                 .show();
        } else {
            locEntry.setDesc(desc);
        
            favStore.add(locEntry);

            // addFavoriteDialog must still be set here, since it is dismissed without a null
            // check.
            activity.addFavoriteDialog.dismiss();
            GameContext.getInstance().getFavorites().refresh(
                    LocationUtil.favoritesPath(GameContext.getInstance().getPlayerInfo().id));
        }
    }
}
