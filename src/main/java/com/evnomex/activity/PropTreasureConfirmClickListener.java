/*
 * Confirmation button for selling the prop to the system: it builds a treasure commodity for the
 * prop, sends it and shows a waiting dialog. Unlike the sell dialog's confirm button, it dismisses
 * nothing and sells unitCount units rather than the stepped quantity.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class PropTreasureConfirmClickListener implements DialogInterface.OnClickListener{
	
	final GenericPropActivity activity;

	PropTreasureConfirmClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dlg, int w) { 
		
        ProtoPlayer.Commodity.Builder goodBuilder = ProtoPlayer.Commodity.newBuilder();
        goodBuilder.setId(activity.propInfo.id);
        goodBuilder.setType(ProtoBasis.eTradableMaterial.TM_TRESURE);
        
        goodBuilder.setCfgNo(activity.propInfo.cfgNo);
        
        ProtoPlayer.Treasure.Builder treasureBuilder = ProtoPlayer.Treasure.newBuilder();
        // Types 7 to 11 give KEY, INTENSIFY_STONE, FOR_NOBLE_RANKING, COLLECTION and
        // FOR_FINISH_JOB; any other type sends the treasure with no item type set.
        switch( activity.propInfo.type )
        {
        case 7:
        	treasureBuilder.setType(ProtoBasis.eItemType.KEY);
        	break;
        case 8:
        	treasureBuilder.setType(ProtoBasis.eItemType.INTENSIFY_STONE);
        	break;
        case 9:
        	treasureBuilder.setType(ProtoBasis.eItemType.FOR_NOBLE_RANKING);
        	break;
        case 10:
        	treasureBuilder.setType(ProtoBasis.eItemType.COLLECTION);
        	break;
        case 11:
        	treasureBuilder.setType(ProtoBasis.eItemType.FOR_FINISH_JOB);
        	break;
        default:
        	break;
        }
        
        goodBuilder.setTreasure(treasureBuilder);
        goodBuilder.setSalesVolume(activity.unitCount);
        // The seller's city is taken from the player info.
        goodBuilder.setCityId(activity.gameData.getPlayerInfo().cityId);
        
		ProtoPlayer.Commodity cmdCommodity = goodBuilder.build();		
		RequestSender.sendSellToSys(cmdCommodity);
		activity.showNetDialog(activity.getString(R.string.Requesting));

	}
	
}
