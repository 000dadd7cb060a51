/*
 * Submit button handler for the donation screen. It turns each positive field of the activity's
 * donateAmount into a ResAmount entry, then wraps them in a DonateRes message carrying the current
 * city id and the AL_DONATE_RES command. It sends the message through RequestSender and shows a
 * waiting dialog; with nothing chosen it only shows a toast.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐献提交. 
 * 
 * 
 */
public class DonateSubmitListener implements View.OnClickListener {

	final UnionResourceDonateActivity activity;
	
	
	public DonateSubmitListener(UnionResourceDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Entries are added in the order wood, stone, iron, food, copper, gold; zero or negative
		// amounts are left out.
		List<ProtoBasis.ResAmount> allResAmounts = new ArrayList<ProtoBasis.ResAmount>();
		if (activity.donateAmount.wood > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.wood);
			resAmountBuilder.setType(ProtoBasis.eResType.WOOD);
			allResAmounts.add(resAmountBuilder.build());
		}
		if (activity.donateAmount.stone > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.stone);
			resAmountBuilder.setType(ProtoBasis.eResType.STONE);
			allResAmounts.add(resAmountBuilder.build());
		}
		if (activity.donateAmount.iron > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.iron);
			resAmountBuilder.setType(ProtoBasis.eResType.IRON);
			allResAmounts.add(resAmountBuilder.build());
		}
		if (activity.donateAmount.food > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.food);
			resAmountBuilder.setType(ProtoBasis.eResType.FOOD);
			allResAmounts.add(resAmountBuilder.build());
		}
		if (activity.donateAmount.copper > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.copper);
			resAmountBuilder.setType(ProtoBasis.eResType.COPPER);
			allResAmounts.add(resAmountBuilder.build());
		}
		if (activity.donateAmount.gold > 0) {			
			ProtoBasis.ResAmount.Builder resAmountBuilder = ProtoBasis.ResAmount.newBuilder();
			resAmountBuilder.setAmount((int)activity.donateAmount.gold);
			resAmountBuilder.setType(ProtoBasis.eResType.GOLD);
			allResAmounts.add(resAmountBuilder.build());
		}
		
		if (!allResAmounts.isEmpty() ) {									
			ProtoAlliance.DonateRes.Builder msgBuilder = ProtoAlliance.DonateRes.newBuilder();
			msgBuilder.addAllResAmount(allResAmounts);
			// The request names whichever city the game context currently holds.
			msgBuilder.setCityId( activity.gameContext.getCity().cityId );				
						
			ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
			instBuilder.setCmd(ProtoBasis.eCommand.AL_DONATE_RES);
			// The command travels inside the message as an Instruction, set here from its builder.
			msgBuilder.setCmd(instBuilder);			
			RequestSender.sendDonateRes(msgBuilder.build());
			// Shown right after the send call; this handler never closes it.
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		} else {
			// No request is sent when every amount is zero or below.
			Toast.makeText(activity, activity.getString(R.string.plsChooseDonateRes), Toast.LENGTH_SHORT).show();
		}		
	}
		
}
