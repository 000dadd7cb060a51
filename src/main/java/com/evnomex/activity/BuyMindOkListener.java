/*
 * Confirms a loyalty purchase. It reads the city's current resources from the scheduler's
 * "generateres" task and compares gold with the goldCost of entry 1 of the upgrade levels. If gold
 * is short it shows a toast; otherwise it sends a BuyLoyalty request and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.resource.ResourceSyncThread;

class BuyMindOkListener implements DialogInterface.OnClickListener{
	final OfficialActivity activity;
	BuyMindOkListener(OfficialActivity activity){this.activity=activity;}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		ResourceAmount curRes=new ResourceAmount();
		ResourceSyncThread generateres=(ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
		generateres.readCurrent(curRes);
		// Only a cost above current gold blocks: with a cost of 50 and exactly 50 gold, the
		// request is sent.
		if(ConfigManager.getInstance().getUpgradeLevels(false).get(1).goldCost > curRes.gold){
			Toast.makeText(activity, activity.getString(R.string.noEnoughGold), Toast.LENGTH_SHORT).show();
		}else {
		ProtoPlayer.BuyLoyalty.Builder builder=ProtoPlayer.BuyLoyalty.newBuilder();
		builder.setCityId(activity.gameContext.getCity().cityId);
		ProtoBasis.Instruction.Builder ins=ProtoBasis.Instruction.newBuilder();
		ins.setCmd(ProtoBasis.eCommand.BUY_LOYALTY);
		builder.setCmd(ins);
		RequestSender.sendBuyLoyalty(builder.build());
		activity.showNetDialog(activity.getString(R.string.Requesting));
		}
	}
}
