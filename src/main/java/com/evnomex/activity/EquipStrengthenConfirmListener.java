package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

/**
 * Handles the strengthen dialog's confirm button by rechecking material stock and then sending a
 * strengthen request for the selected equipment.
 */
class EquipStrengthenConfirmListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipStrengthenConfirmListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		//首先检查材料是否足够
		activity.ownedCount = GameContext.getInstance().getInventory().countByCfgNo(8);
		
		if (activity.ownedCount < activity.requiredCount)
		{
			activity.showTip(activity.getString(R.string.StrengthenTip7));					
		}
		else
		{
			// Only the equipment id is sent. The activity waits under the network dialog until the
			// reply arrives.
			ProtoPlayer.Equipment.Builder b = ProtoPlayer.Equipment.newBuilder();
			b.setEquipId(activity.selectedEquipId);
			ProtoPlayer.Equipment req = b.build();
			
			RequestSender.sendEquipStrengthen(req);
			activity.showNetDialog(activity.getString(R.string.Requesting));		
		}
	}
}
