/*
 * Confirms a vigor purchase from the buy dialog. It reads the player's current gold through the
 * resource sync task that the scheduler holds under "generateres". It compares that gold with
 * vigorCostPerUnit times buyCount. If the gold is short, it shows a toast and leaves the dialog
 * open. Otherwise it closes the dialog, sends a SELECT_RENEW_VIGOR_SCHEME request and shows a
 * waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

class TranscriptBuyClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	TranscriptBuyClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ResourceSyncThread resourceSync = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount amount = new ResourceAmount();
        // readCurrent fills the freshly made amount, so the check uses the gold as it is at the
        // time of the click.
        resourceSync.readCurrent(amount);
        
        // For example, a cost of 10 per unit and buyCount 3 need 30 gold; with 25 gold the toast
        // is shown and nothing is sent.
        if (activity.vigorCostPerUnit * activity.buyCount > amount.gold) {
        	activity.showToast(R.string.noEnoughGold);
        } else {
        	activity.buyDialog.dismiss();
            
            ProtoPlayer.SelectPurchaseScheme.Builder builder = ProtoPlayer.SelectPurchaseScheme.newBuilder();
        	ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
        	instBuilder.setCmd(ProtoBasis.eCommand.SELECT_RENEW_VIGOR_SCHEME);
        	builder.setCmd(instBuilder);
        	// The chosen count itself is sent as the selected scheme ID.
        	builder.setSelectedSchemeId(activity.buyCount);	
            RequestSender.sendSelectRenewVigorScheme(builder.build());
            activity.showNetDialog(activity.getString(R.string.dataRequesting));
        }
	}
}
