/*
 * Confirms equipping the selected inventory item on the leader. The request is sent only when the
 * leader's level meets the item's use level.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.game.EquipmentData;
import com.evnomex.game.LeaderData;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class EquipmentsFitUpListener implements DialogInterface.OnClickListener
{
	final EquipmentsActivity activity;
	
	EquipmentsFitUpListener(EquipmentsActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		//发送装备指令,先检查是否满足装备等级需求
		EquipmentData equip = activity.player.getInventory().getEquipById(activity.selectedEquipId);
		LeaderData leaderData = activity.player.getLeaderData();
		
		// Equal levels pass. Only a use level strictly above the leader level blocks the request,
		// and that case returns before anything is sent.
		if (equip.useLevel > leaderData.level)
		{
			activity.showOperationDialog(activity.getString(R.string.yourLevelIsNotEnough));
			return;
		}				
		
		ProtoPlayer.Equipment.Builder e = ProtoPlayer.Equipment.newBuilder();
		e.setEquipId(activity.selectedEquipId);	
		// Unlike the switch in EquipmentsBuyListener, the tier is passed straight to valueOf,
		// which picks the item type whose enum number equals tier.
		e.setEquipType(ProtoBasis.eItemType.valueOf(equip.tier));	
		
		RequestSender.sendEquipFitUp(e.build(), ProtoBasis.eFitUpFlag.FU_UP);
		activity.showNetDialog(activity.getString(R.string.Requesting));
	}
		
}
