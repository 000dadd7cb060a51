/*
 * Sells the chosen quantity of the prop back to the system: it closes the sell dialog, builds a
 * treasure commodity for the prop, sends it and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class PropSellConfirmClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;

	PropSellConfirmClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) { 
        // sellDialog must be non-null here; this line closes the dialog but does not clear the
        // reference.
        activity.sellDialog.dismiss();

        ProtoPlayer.Commodity.Builder goodBuilder = ProtoPlayer.Commodity.newBuilder();
        goodBuilder.setId(activity.propInfo.id);
        goodBuilder.setType(ProtoBasis.eTradableMaterial.TM_TRESURE);
        
        goodBuilder.setCfgNo(activity.propInfo.cfgNo);
        
        ProtoPlayer.Treasure.Builder treasureBuilder = ProtoPlayer.Treasure.newBuilder();
        // Prop types 7 to 11 map to KEY, INTENSIFY_STONE, FOR_NOBLE_RANKING, COLLECTION and
        // FOR_FINISH_JOB in that order; any other type leaves the treasure type unset.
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
        // The volume is the quantity set by the stepper buttons or the editor, and the seller's
        // city comes from the player info.
        goodBuilder.setSalesVolume(activity.quantity);
        goodBuilder.setCityId(activity.gameData.getPlayerInfo().cityId);
        
		ProtoPlayer.Commodity cmdCommodity = goodBuilder.build();		
		RequestSender.sendSellToSys(cmdCommodity);
		activity.showNetDialog(activity.getString(R.string.Requesting));

	}
	
}
