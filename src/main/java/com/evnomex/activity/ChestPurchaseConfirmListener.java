/*
 * Confirms selling the current chest to the system. It builds a Commodity with the chest's id and
 * config number, the player's city, and a sales volume of one. It sends this with sendSellToSys
 * and then shows a network dialog while the reply is pending.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class ChestPurchaseConfirmListener implements DialogInterface.OnClickListener {
    final TreasureChestActivity activity;
    
    ChestPurchaseConfirmListener(TreasureChestActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //进行出售操作
        ProtoPlayer.Commodity.Builder builder = ProtoPlayer.Commodity.newBuilder();
        
        builder.setId(activity.chestInfo.id);
        builder.setType(ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST);
        builder.setCfgNo(activity.chestInfo.cfgNo);
        
        builder.setCityId(activity.gameContext.getCity().cityId);
        // One chest is sold per confirm, whatever chestInfo.count holds.
        builder.setSalesVolume(1);
        
        RequestSender.sendSellToSys(builder.build());
        
        String tip = activity.getString(R.string.Requesting);
        activity.showNetDialog(tip);
    }
}
