/*
 * Submits a reinforcement of the chosen troops to the city in activity.cityId. It first compares
 * the number of MILIACTION_UNION_REINFORCE subscriptions in the sync manager with actionQueueMax
 * from the upgrade config, and shows a queue-full toast when the limit is met. Otherwise it copies
 * every force in activity.troops into a Corps message. If at least one force is above zero, it
 * sends an AL_REINFORCE AllianceAttack naming the city and any territory owner, then shows the
 * network dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.ActionType;
import com.evnomex.game.AllianceInfo;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class UnionReinforceSubmitListener implements View.OnClickListener{          
  	final UnionReinforceActivity activity;    	
  	UnionReinforceSubmitListener(UnionReinforceActivity activity){this.activity=activity;}
  	
  	public void onClick(View v) {
  		// 行动队列已满时提示
  		if (GameContext.getInstance().getSyncManager().countSubscriptionsOfKind(ActionType.MILIACTION_UNION_REINFORCE) >= ConfigManager.getInstance()
				.getUpgradeConfig(false).actionQueueMax) {
  			// Reaching actionQueueMax counts as full, so 3 of 3 queued blocks a new reinforcement.
  			String str = activity.getString(R.string.ActqueueisfullTip);
  			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
  		} else {
    		// 检查驻军信息，调用服务器代码提交驻军请求。
    		// 向服务器发送出征信息
    		ProtoPlayer.Corps.Builder corps = ProtoPlayer.Corps.newBuilder();
    		boolean send = false;
    		// Every force is copied, zeros included, so troops of 10 footmen and 0 cavalry send
    		// two entries, one of them zero.
    		for (int i = 0; i < activity.troops.getForceCount(); ++i) {
    			ProtoPlayer.ForcesBranch.Builder fb = ProtoPlayer.ForcesBranch
    					.newBuilder();
    			Force f = activity.troops.getForce(i);
    			// send turns true on the first positive number. If every number is zero, send
    			// stays false and only the choose-troops toast appears.
    			if (f.number > 0) send = true;
    			fb.setNumber(f.number);
    			// valueOf turns the int type into the protocol enum. The bar and field handlers
    			// only create types 0 to 3.
    			fb.setType(ProtoBasis.eForcesBranch.valueOf(f.type));
    			corps.addForce(fb);
    		}
    		
    		if (send) {
    			ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction
    					.newBuilder();
    			cmd.setCmd(ProtoBasis.eCommand.AL_REINFORCE);
    			ProtoAlliance.AllianceAttack.Builder msg = ProtoAlliance.AllianceAttack
    					.newBuilder();
    			msg.setCmd(cmd);
    			msg.setDestPos(activity.cityId);
   			// The land name comes from the config city table, looked up by the same cityId used
   			// for the destination position.
   			msg.setLandName(ConfigManager.getInstance().getCityTable(false).getCity(activity.cityId).name);
    			AllianceInfo álinfo = GameContext.getInstance().getTerritoryList()
    					.getTerritory(activity.cityId);
    			// The alliance id and name are set only when the territory list has an entry for
    			// this city; otherwise the message is sent without them.
    			if (álinfo != null) {
    				msg.setAllianceId(álinfo.allianceId);
    				msg.setAllianceName(álinfo.allianceName);
    			}
    			msg.setCorps(corps);
    			RequestSender.sendAllianceAttack(msg.build(), 2027);
     			activity.showNetDialog(activity.getString(R.string.dataRequesting));
    		} else {
    			String str = activity.getString(R.string.plsChooseCorps);
    			Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    		}
  		}
  	}
  } // 提交监听
