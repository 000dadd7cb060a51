/*
 * Handles the confirm button of the chest purchase dialog. It reads the player's current copper
 * and gold from the resource sync thread. If a price cannot be met, it shows a tip or a recharge
 * prompt and stops. Otherwise it builds a Buy request for the chest held by TreasureChestActivity,
 * sends it, and shows a network dialog.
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

class ChestBuyListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestBuyListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The scheduler entry registered under "generateres" is cast to ResourceSyncThread;
        // readCurrent then fills the given amount with the current holdings.
        ResourceSyncThread rst = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
        
        ResourceAmount cost = new ResourceAmount();
        
        //再次检查大量和钱币是否足够
        rst.readCurrent(cost);
        
        // A price of zero means that currency is not charged, so its check is skipped; too little
        // copper only shows a plain tip.
        if (activity.chestInfo.copperPrice != 0
                && cost.copper < activity.chestInfo.copperPrice) {
            String tip = activity.getString(R.string.BuyCommodityTip6);
            activity.showOperationDialog(tip);
            
            return;
        }

        // Too little gold opens the recharge dialog instead of a plain tip.
        if (activity.chestInfo.goldPrice != 0
                && cost.gold < activity.chestInfo.goldPrice) {
            String tip = activity.getString(R.string.BuyCommodityTip7);
            activity.showRechargeDialog(tip);
            
            return;
        }
        
        // The currency index is 0 when a copper price exists, else 1 when a gold price exists,
        // else it stays 0; for example copperPrice 0 and goldPrice 50 gives 1.
        int selected = 0;
        if (activity.chestInfo.copperPrice != 0) {
            selected = 0;
        } else if (activity.chestInfo.goldPrice != 0) {
            selected = 1;
        }
        
        ProtoPlayer.Commodity.Builder builderComm = ProtoPlayer.Commodity.newBuilder();
        builderComm.setId(activity.chestInfo.id);
        builderComm.setIndex(activity.chestInfo.index);
        builderComm.setType(ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST);
        // valueOf maps the index chosen above to the protobuf payment currency enum.
        builderComm.setCurrency(ProtoBasis.ePaymentCurrency.valueOf(selected));
        builderComm.setCfgNo(activity.chestInfo.cfgNo);
        builderComm.setSalesVolume(activity.chestInfo.count);
        
        ProtoPlayer.Buy.Builder builder = ProtoPlayer.Buy.newBuilder();
        builder.setGoods(builderComm);
        // The buyer is the city currently held by the activity's game context.
        builder.setBuyerCityId(activity.gameContext.getCity().cityId);
        
        ProtoBasis.Instruction.Builder builderCmd = ProtoBasis.Instruction.newBuilder();
        builderCmd.setCmd(ProtoBasis.eCommand.BUY);
        builder.setCmd(builderCmd);
        
        RequestSender.sendBuy(builder.build());
        
        String tip = activity.getString(R.string.Requesting);
        activity.showNetDialog(tip);
    }
}
