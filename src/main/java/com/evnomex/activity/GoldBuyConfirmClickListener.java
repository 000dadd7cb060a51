/*
 * Turns the chosen resource and amount into a purchase request paid in PC_RMB, sends it and shows
 * a waiting dialog. The screen's buyType picks which server command and send method are used. Both
 * branches build the same commodity, holding one resource entry whose amount equals the quantity.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.ePaymentCurrency;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoBasis.eTradableMaterial;
import com.evnomex.protocol.ProtoPlayer.Buy;
import com.evnomex.protocol.ProtoPlayer.Commodity;
import com.evnomex.uc.R;

public class GoldBuyConfirmClickListener implements View.OnClickListener {

	final GoldBuySubActivity activity;
	public GoldBuyConfirmClickListener(GoldBuySubActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {

	    // A zero or negative amount only shows a prompt, so nothing is sent until the user has
	    // chosen a quantity.
	    if(activity.amount<=0){
			Toast.makeText(activity, activity.getString(R.string.plsChooseBuyNum), Toast.LENGTH_SHORT).show();
			return;
	    }
	    
		// Buy type 4 sends AL_BUY_RES through sendAllianceBuyRes with no buyer city. Every other type
		// sends BUY_RES_FROM_SYS_SHOP through sendBuyResFromSysShop with the session's city.
		if(4==activity.buyType){
			com.evnomex.protocol.ProtoPlayer.Buy.Builder buy=Buy.newBuilder();
			buy.setQuantity(activity.amount);
			
			com.evnomex.protocol.ProtoPlayer.Commodity.Builder goods=Commodity.newBuilder();
			goods.setCurrency(ePaymentCurrency.PC_RMB);
			goods.setType(eTradableMaterial.TM_RES);
			
			com.evnomex.protocol.ProtoBasis.ResAmount.Builder res=ResAmount.newBuilder();
			// The resource type comes from converting resId through eResType.valueOf, so resId
			// holds the enum's number, not a view or string id.
			res.setType(eResType.valueOf(activity.resId));
			res.setAmount(activity.amount);
			
			goods.addRes(res.build());
			buy.setGoods(goods.build());
			
			com.evnomex.protocol.ProtoBasis.Instruction.Builder instr=Instruction.newBuilder();
			instr.setCmd(eCommand.AL_BUY_RES);
			buy.setCmd(instr);
			
			RequestSender.sendAllianceBuyRes(buy.build());
		    // Shown right after the send call; nothing on the screen changes here, so the amount
		    // and package count stay as chosen while the request is pending.
		    this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));	
		}else{

			com.evnomex.protocol.ProtoPlayer.Buy.Builder buy=Buy.newBuilder();
			buy.setQuantity(activity.amount);
			buy.setBuyerCityId(activity.gameData.getCity().cityId);

			com.evnomex.protocol.ProtoPlayer.Commodity.Builder goods=Commodity.newBuilder();
			goods.setCurrency(ePaymentCurrency.PC_RMB);
			goods.setType(eTradableMaterial.TM_RES);
			
			com.evnomex.protocol.ProtoBasis.ResAmount.Builder res=ResAmount.newBuilder();
			res.setType(eResType.valueOf(activity.resId));
			res.setAmount(activity.amount);

			goods.addRes(res.build());
			buy.setGoods(goods.build());
			
			com.evnomex.protocol.ProtoBasis.Instruction.Builder instr=Instruction.newBuilder();
			instr.setCmd(eCommand.BUY_RES_FROM_SYS_SHOP);
			buy.setCmd(instr);
			
			RequestSender.sendBuyResFromSysShop(buy.build());
		    this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
		}
	}
}
