/*
 * Sends an alliance attack on activity.cityId when the user confirms. It first refuses when the
 * count of MILIACTION_UNION_ATTACK subscriptions has reached actionQueueMax, then copies every
 * Force in the activity's forces list, zeros included, into a Corps, and sends only if at least
 * one number is above zero. The request carries the destination, its land name from the city
 * table, the territory's alliance when one is known, the corps and the chosen battle array.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.ActionType;
import com.evnomex.game.AllianceInfo;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 进攻出兵点击事件监听器
 * 进攻点击后触发
 */
class UnionAttackConfirmClickListener implements View.OnClickListener{

	final UnionAttackActivity activity;
	
	UnionAttackConfirmClickListener(UnionAttackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// E.g. actionQueueMax 2 with 2 counted subscriptions shows the queue-full toast and
		// nothing is built or sent.
		int queLimit = GameContext.getInstance().getSyncManager()
				.countSubscriptionsOfKind(ActionType.MILIACTION_UNION_ATTACK);

		UpgradeConfig config = ConfigManager.getInstance().getUpgradeConfig(false);
		if (queLimit >= config.actionQueueMax) {	//队列已满
			Toast.makeText(activity, activity.getString(R.string.ActqueueisfullTip),
				Toast.LENGTH_SHORT).show();
		}
		else {
            ProtoPlayer.Corps.Builder corpsBuilder = ProtoPlayer.Corps.newBuilder();
            boolean pending = false;
            for (int index = 0; index < activity.forces.getForceCount(); index++) {
                ProtoPlayer.ForcesBranch.Builder forceBuilder = ProtoPlayer.ForcesBranch.newBuilder();
                Force force = activity.forces.getForce(index);
                // pending turns true on the first positive number; forces with zero are still
                // added to the corps.
                if (force.number > 0) {		//出征兵种数量必须大于0
                    pending = true;
                }
                forceBuilder.setNumber(force.number);
                forceBuilder.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
                corpsBuilder.addForce(forceBuilder);
            }

            if (pending) {
                ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
                cmdBuilder.setCmd(ProtoBasis.eCommand.AL_ATTACK);
                ProtoAlliance.AllianceAttack.Builder attackBuilder = ProtoAlliance.AllianceAttack.newBuilder();
                attackBuilder.setCmd(cmdBuilder);
                attackBuilder.setDestPos(activity.cityId);
                attackBuilder.setLandName(ConfigManager.getInstance().getCityTable(false)
                        .getCity(activity.cityId).name);    //目的地
                AllianceInfo allianceInfo = GameContext.getInstance()
                        .getTerritoryList().getTerritory(activity.cityId);
                // Territories without alliance info leave alliance id and name unset in the
                // request.
                if (allianceInfo != null) {            //有联盟信息
                    attackBuilder.setAllianceId(allianceInfo.allianceId);
                    attackBuilder.setAllianceName(allianceInfo.allianceName);
                }
                attackBuilder.setCorps(corpsBuilder);
                // battleArray is the value last stored on the activity, such as by
                // UnionBattleArrayClickListener.
                attackBuilder.setBattleArray(activity.battleArray);
                RequestSender.sendAllianceAttack(attackBuilder.build(), 2026);
                // The waiting dialog opens only on the send path; an empty corps gets the toast
                // below instead.
                activity.showNetDialog(activity.getString(R.string.dataRequesting));
            } else {
                Toast.makeText(activity, activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
            }
			
		}
		
	}

}
