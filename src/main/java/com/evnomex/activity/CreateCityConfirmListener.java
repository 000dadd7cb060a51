/*
 * Checks a create-city click in order: the owned city count must be below the maximum, resources
 * must suffice, and the name must be non-empty and contain no space. Only when all checks pass
 * does it send the create request for the activity's tile and show the wait dialog; each failure
 * shows a toast instead.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class CreateCityConfirmListener implements View.OnClickListener
{
	final CreateCityActivity activity;
	
	public CreateCityConfirmListener(final CreateCityActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		// 如果没有达到最大建城数量
		if (activity.ownedCityCount < activity.maxCityCount)
		{
			// When resources are short, the view is reinitialised before the toast, so the screen
			// shows refreshed amounts.
			if (!activity.hasEnoughResources()) // 资源数据太少，且已刷新。
			{
				activity.initView();
				Toast.makeText(activity, activity.getString(R.string.resourceLackTip),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				String cityName = activity.cityNameEdit.getText().toString();
				if (cityName.equals(""))
				{
					Toast.makeText(activity, activity.getString(R.string.nameyourcityTip), Toast.LENGTH_SHORT).show();
				}
				else if(cityName.contains(" "))
				{
					Toast.makeText(activity, activity.getString(R.string.cityNameNoSpace), Toast.LENGTH_LONG).show();
				}
				else
				{
					long playerid = GameContext.getInstance().getCity().cityId;
					RequestSender.sendCreateCity(activity.tileInfo.tileId, cityName, playerid);
					activity.showNetDialog(activity.getString(R.string.dataRequesting));
				}
			}
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.OwnCitytoMaxNumber),
					Toast.LENGTH_SHORT).show();
		}
	}
}
