/*
 * Shows the equip prompt for the selected item. When the leader already wears an item of the same
 * tier, the prompt names that item as the one to be replaced.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.EquipmentData;
import com.evnomex.game.LeaderData;
import com.evnomex.uc.R;

public class EquipmentsFitupTipListener implements View.OnClickListener 
{
	final EquipmentsActivity activity;
	
	public EquipmentsFitupTipListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(View arg0)
	{
		//whether has equiped same type of equipment
		LeaderData leaderData = activity.player.getLeaderData();
		// getEquipByType is keyed by the tier, so a null result means that slot is empty.
		EquipmentData equip = leaderData.getEquipByType(activity.selected.tier);
		
		if (equip != null)
		{
			String message = activity.getString(R.string.fitupEquipmentTip1) + equip.name 
					+ activity.getString(R.string.bigcomma) + activity.getString(R.string.fitupEquipmentTip2);
			
			activity.showFitupTip(message);
		}
		else
		{
			activity.showFitupTip(activity.getString(R.string.fitupEquipmentTip));
		}
	}

}
