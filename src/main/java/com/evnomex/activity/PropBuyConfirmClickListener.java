/*
 * Confirms a prop purchase: it reads the player's current resources, stops with a message if a
 * balance cannot cover a set price, then builds a buy command for the prop, sends it and shows a
 * waiting dialog. A price of zero means the prop is not priced in that currency, so that balance
 * is not checked.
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

class PropBuyConfirmClickListener implements DialogInterface.OnClickListener{
	
	final GenericPropActivity activity;

	PropBuyConfirmClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) { 
		// check the number of resource
		int resourceType = 0;
		// The resource thread is looked up in the game scheduler under the key "generateres" and
		// fills a fresh ResourceAmount with the current balances.
		ResourceSyncThread resSync = (ResourceSyncThread)
	    	GameContext.getInstance().getScheduler().get("generateres");
    	ResourceAmount resUsed = new ResourceAmount();
    	resSync.readCurrent(resUsed);
	   	
    	// Example: goldPrice 50 with 30 gold shows the operation message and sends nothing; a
    	// copper shortage instead shows the charge dialog.
    	if( activity.propInfo.goldPrice != 0 && resUsed.gold < activity.propInfo.goldPrice )
    	{
    		activity.showOperationDialog(activity.getString(R.string.BuyCommodityTip6));
    		return;
    	}
    	// When both prices are set, both balances are checked although gold is the currency chosen
    	// below.
    	if( activity.propInfo.copperPrice != 0 && resUsed.copper < activity.propInfo.copperPrice )
    	{
    		activity.showChargeDialog(activity.getString(R.string.BuyCommodityTip7));
    		return;
    	}

    	// pay with gold if it has a gold price, otherwise with coupons
    	if( activity.propInfo.goldPrice != 0 )
    		resourceType = 0;
    	else if( activity.propInfo.copperPrice != 0 )
    		resourceType = 1;
    	else
    		resourceType = 0;
        
        ProtoPlayer.Commodity.Builder goodBuilder = ProtoPlayer.Commodity.newBuilder();
        goodBuilder.setId(activity.propInfo.id);
        goodBuilder.setIndex(activity.propInfo.index);
        goodBuilder.setCurrency(ProtoBasis.ePaymentCurrency.valueOf(resourceType));
        goodBuilder.setSalesVolume(activity.propInfo.amount);
        goodBuilder.setCfgNo(activity.propInfo.cfgNo);
        // Type 12 is sent as a general item of kind TM_OTHER; any other type is sent as a treasure
        // whose item type is the prop type number.
        if( activity.propInfo.type == 12 )
        {
        	goodBuilder.setItem(ProtoPlayer.GeneralItem.newBuilder());
    		goodBuilder.setType(ProtoBasis.eTradableMaterial.TM_OTHER);
        }
        else
        {
	        ProtoPlayer.Treasure.Builder treasureBuilder = ProtoPlayer.Treasure.newBuilder();
	        treasureBuilder.setType(ProtoBasis.eItemType.valueOf(activity.propInfo.type));
	        goodBuilder.setTreasure(treasureBuilder);
	        
			goodBuilder.setType(ProtoBasis.eTradableMaterial.TM_TRESURE);        
        }

        ProtoPlayer.Buy.Builder commodity = ProtoPlayer.Buy.newBuilder();
        commodity.setGoods(goodBuilder);
        // The buyer's city comes from the player info.
        commodity.setBuyerCityId(activity.gameData.getPlayerInfo().cityId);
        
        ProtoBasis.Instruction.Builder instBuilder = ProtoBasis.Instruction.newBuilder();
        instBuilder.setCmd(ProtoBasis.eCommand.BUY);

        commodity.setCmd(instBuilder);
        ProtoPlayer.Buy cmdCommodity = commodity.build();
		
		RequestSender.sendBuy(cmdCommodity);
		activity.showNetDialog(activity.getString(R.string.Requesting));      
	}
	
}
