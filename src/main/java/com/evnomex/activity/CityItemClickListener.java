/*
 * Handles the three buttons on a row of the player's city list. The row's view id is the index
 * into activity.cities. Entering a city switches the current city id and requests its queue;
 * transport and dispatch open their screens with the city's id, position, name and type as extras.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

import com.evnomex.game.City;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class CityItemClickListener implements View.OnClickListener {
    final MyCitiesActivity activity;

    protected CityItemClickListener(MyCitiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View parent = (View) v.getParent();
        // Row ids must equal list positions, because the same number indexes activity.cities.
        activity.selectedIndex = parent.getId();
        City city = (City) activity.cities.get(activity.selectedIndex);
        if (v.getId() == R.id.btn_enter) {
            GameContext.getInstance().getCity().idCounter.set(city.cityId);
            GameConfig.enableFeature(2737);
            RequestSender.sendQueue(0L, 31, 3);
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        } else if (v.getId() == R.id.btn_transport) {
            // Free space for each resource is capacity minus stock. For example, a stone capacity
            // of 5000 with 3200 stored gives 1800. The transport screen receives these four values
            // as "freecapacity".
            ResourceAmount free = new ResourceAmount();
            free.stone = city.resourceCapacity.stone - city.resources.stone;
            free.food = city.resourceCapacity.food - city.resources.food;
            free.wood = city.resourceCapacity.wood - city.resources.wood;
            free.iron = city.resourceCapacity.iron - city.resources.iron;
            Intent intent = new Intent();
            intent.putExtra("targetid", city.cityId);
            intent.putExtra("targetpos", city.position);
            intent.putExtra("targetname", city.name);
            intent.putExtra("targettype", city.type);
            intent.putExtra("freecapacity", free);
            intent.setClass(activity, TransportResActivity.class);
            // Request code 3 keeps the transport result apart from the dispatch screen's code 5.
            activity.startActivityForResult(intent, 3);
        } else if (v.getId() == R.id.btn_dispatch) {
            Intent intent = new Intent();
            intent.putExtra("targetid", city.cityId);
            intent.putExtra("targetpos", city.position);
            intent.putExtra("targetname", city.name);
            intent.putExtra("targettype", city.type);
            intent.setClass(activity, DispatchActivity.class);
            activity.startActivityForResult(intent, 5);
        }
    }
}
