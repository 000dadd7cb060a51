/*
 * Requests construction of the building type taken from the clicked view's id, at the slot's posX,
 * and shows a waiting dialog. Nothing is sent when checkResources fails.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class BuildClickListener implements OnClickListener {
	
	final BuildActivity activity;

	public BuildClickListener(BuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The type is stored on the activity before the resource check runs.
		activity.buildingType = v.getId();
		if(activity.checkResources()){
			//同时满足两个条件禁止建造,现在判断
			if((16 == activity.buildingType || 15 == activity.buildingType
			) && GameContext.getInstance().getPlayerTechs().getTech(8) == null){
				Toast.makeText(activity, activity.getString(R.string.trapunbuildtips), Toast.LENGTH_LONG).show();
			}else{
				City city = GameContext.getInstance().getCity();
				RequestSender.sendBuild(activity.buildingType, city.cityId, 0L, activity.buildingInfo.posX);
				activity.showNetDialog(activity.getString(R.string.createbuilding));
			}
		}
	}
}
