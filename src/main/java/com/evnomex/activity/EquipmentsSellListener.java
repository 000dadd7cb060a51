package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * Sells one unit of the selected equipment to the system from the player's city, then shows the
 * requesting dialog while it waits for the reply.
 */
class EquipmentsSellListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsSellListener(EquipmentsActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ProtoPlayer.Commodity.Builder c = ProtoPlayer.Commodity.newBuilder();
		
		c.setId(activity.selected.equipId);
		c.setType(ProtoBasis.eTradableMaterial.TM_EQUIPMENT);
		c.setCfgNo(activity.selected.cfgNo);
		
		ProtoPlayer.Equipment.Builder e = ProtoPlayer.Equipment.newBuilder();
		
		// Same tier-to-type mapping as EquipmentsBuyListener. A tier outside 1 to 5 sends no equip
		// type.
		switch (activity.selected.tier)
		{
		case 1:
			e.setEquipType(ProtoBasis.eItemType.WEAPON);
			break;
		case 2:
			e.setEquipType(ProtoBasis.eItemType.WAR_ART_BOOK);
			break;
		case 3:
			e.setEquipType(ProtoBasis.eItemType.ARMOR);
			break;
		case 4:
			e.setEquipType(ProtoBasis.eItemType.WAR_HORSE);
			break;
		case 5:
			e.setEquipType(ProtoBasis.eItemType.JADE_DISK);
			break;
		}
		
		c.setEquips(e);
		c.setCityId(activity.player.getCity().cityId);
		// The quantity is fixed at one, which matches the "(x1)" shown by
		// EquipmentsSellOutTipListener.
		c.setSalesVolume(1);
		RequestSender.sendSellToSys(c.build());
		activity.showNetDialog(activity.getString(R.string.Requesting));
	}

	
}
