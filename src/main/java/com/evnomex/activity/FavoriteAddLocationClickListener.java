/*
 * Validates the add-location form of the favorites screen and, on success, stores a new entry,
 * closes the dialog, redraws the list and refreshes the favorites store from the player's
 * favorites path.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.FavoriteStore;
import com.evnomex.game.LocationEntry;
import com.evnomex.game.LocationUtil;
import com.evnomex.uc.R;

public class FavoriteAddLocationClickListener implements
		View.OnClickListener {

	final FavoriteActivity activity;

	public FavoriteAddLocationClickListener(FavoriteActivity act) {
		activity = act;
	}

	public void onClick(View v) {
		
		String x = activity.posXEdit.getText().toString().trim();
		// Checks run in order: X, Y, description, number format, range; the first failure shows
		// its toast and returns without saving.
		int intX = 0;
		if (x.length() < 1)
		{
			 Toast.makeText(this.activity, this.activity.getString(R.string.plsInputX), Toast.LENGTH_SHORT).show();
			return;
		}
		String y = activity.posYEdit.getText().toString().trim();
		int intY = 0;
		if (y.length() < 1) 
		{
			 Toast.makeText(this.activity, this.activity.getString(R.string.plsInputY), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String desc = activity.descEdit.getText().toString().trim();
		if (desc.length() < 1)
		{
			 Toast.makeText(this.activity, this.activity.getString(R.string.plsInputLocDesc), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Text such as "12a", or a number beyond int range, lands here with the same toast as an
		// out-of-range value.
		try
		{
			intX = Integer.parseInt(x);
			intY = Integer.parseInt(y);
		}
		catch (NumberFormatException e)
		{
			 Toast.makeText(this.activity, this.activity.getString(R.string.invalidCoordinate), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Bounds are inclusive: with minX 0 and maxX 500, X values 0 and 500 pass and 501 is
		// rejected.
		if (intX < activity.minX || intX > activity.maxX ||
				intY < activity.minY || intY > activity.maxY)
		{
			 Toast.makeText(this.activity, this.activity.getString(R.string.invalidCoordinate), Toast.LENGTH_SHORT).show();
			return;
		}
		
		FavoriteStore favoriteStore = activity.dataManager.getFavorites();
		LocationEntry entry = new LocationEntry();
		entry.setX(intX);
		entry.setY(intY);
		entry.setDesc(desc);
		favoriteStore.add(entry);
		activity.addDialog.dismiss();
		
		activity.refreshList();
		
		activity.dataManager.getFavorites().refresh(LocationUtil.favoritesPath(activity.dataManager.getPlayerInfo().id));

	}

}
