/*
 * Checks the city and monarch names typed on the role screen. When both pass, it sends a
 * create-actor request with the chosen role and shows a waiting dialog. Each failing check shows a
 * long toast and stops.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.util.TextFilter;
import com.evnomex.game.GameConfig;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class CreateActorClickListener implements View.OnClickListener
{
	final RolesSelectActivity activity;
	
	CreateActorClickListener(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void onClick(View v)
	{
		String cityName = activity.cityNameEdit.getText().toString();
		String monarchName = activity.monarchNameEdit.getText().toString();
		// Both names must be non-empty; if either is empty, every other check is skipped.
		if (cityName.length() > 0 && monarchName.length() > 0) 
		{
			// Spaces are checked before sensitive words, and the monarch name before the city
			// name. For example, "Lord X" with any city name gives only the player-name toast.
			if (monarchName.contains(" ")) 
			{
				Toast.makeText(activity, activity.getString(R.string.playerNameNoSpace), Toast.LENGTH_LONG).show();
			}
			else if (cityName.contains(" ")) 
			{
				Toast.makeText(activity, activity.getString(R.string.cityNameNoSpace), Toast.LENGTH_LONG).show();
			}
			else 
			{
				TextFilter filter = TextFilter.getInstance();
				boolean monarchSensitive = filter.containsSensitiveWord(monarchName);
				if (monarchSensitive) 
				{
					Toast.makeText(activity, activity.getString(R.string.sensitivePlayername), Toast.LENGTH_LONG).show();
					return;
				}
				boolean citySensitive = filter.containsSensitiveWord(cityName);
				if (citySensitive) 
				{
					Toast.makeText(activity, activity.getString(R.string.sensitiveCityname), Toast.LENGTH_LONG).show();
					return;
				}
				// selectedIndex picks the role id from roleIds, so it must be a valid index into
				// that list.
				int roleIndex = activity.roleIds.get(activity.selectedIndex);
				// send the message of create actor
				RequestSender.sendCreateActor(monarchName, cityName, GameConfig.serverId, roleIndex);
				activity.showNetDialog(activity.getString(R.string.createactor));
			}
		}
		else 
		{
			Toast.makeText(activity, activity.getString(R.string.validplayername), Toast.LENGTH_LONG).show();
		}
	}
}
