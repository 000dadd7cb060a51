/*
 * Checks the player's current gold and copper against the selected market item's price, then sends
 * a buy request for it. A nonzero baseStat means the price is in gold, and a nonzero maxStat means
 * it is in copper.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

class EquipmentsBuyListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsBuyListener(EquipmentsActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//发送购买协议
		ResourceSyncThread resRunnable = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		// The snapshot is read from the scheduler task registered as "generateres", so the amounts
		// match what that task currently holds.
		ResourceAmount resAmount = new ResourceAmount();		
		resRunnable.readCurrent(resAmount);
		
		// Gold is checked first and wins when both prices are set. A zero price skips its own
		// check.
		if (activity.selected.baseStat != 0 && resAmount.gold < activity.selected.baseStat)
		{
			activity.showOperationDialog(activity.getString(R.string.BuyCommodityTip6));
		}
		else if (activity.selected.maxStat != 0 && resAmount.copper < activity.selected.maxStat)
		{
			activity.showPayTip(activity.getString(R.string.BuyCommodityTip7));
		}
		else
		{
			// Currency 0 is chosen when baseStat is set, otherwise 1 when maxStat is set,
			// otherwise 0. For example, baseStat 0 and maxStat 50 gives 1.
			int value = activity.selected.baseStat != 0 ? 0 : activity.selected.maxStat != 0 ? 1 : 0;
			ProtoPlayer.Commodity.Builder c = ProtoPlayer.Commodity.newBuilder();
			
			c.setId(activity.selected.equipId);
			c.setIndex(activity.selected.slotIndex);  //装备在市场的槽号位置
			c.setCfgNo(activity.selected.cfgNo);
			c.setSalesVolume(activity.selected.durability);
			c.setType(ProtoBasis.eTradableMaterial.TM_EQUIPMENT);
			c.setCurrency(ProtoBasis.ePaymentCurrency.valueOf(value));
			
			ProtoPlayer.Equipment.Builder e = ProtoPlayer.Equipment.newBuilder();
			
			// Tiers 1 to 5 map to item types. Any other tier leaves the equip type unset in the
			// request.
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
			
			ProtoPlayer.Buy.Builder b = ProtoPlayer.Buy.newBuilder();		
			b.setGoods(c);
			// The buyer is identified by the player's city, and the nested instruction carries the
			// BUY command.
			b.setBuyerCityId(activity.player.getCity().cityId);
			
			ProtoBasis.Instruction.Builder i = ProtoBasis.Instruction.newBuilder();
			i.setCmd(ProtoBasis.eCommand.BUY);
			b.setCmd(i);		
			
			ProtoPlayer.Buy req =b.build();
			
			RequestSender.sendBuy(req);
			activity.showNetDialog(activity.getString(R.string.Requesting));
		}
	}

	
}
