/*
 * Handles a tap on a goods row's buy button: it picks the commodity by the tapped view's id,
 * checks that the buyer has enough copper, and if so sends a buy request and shows a waiting
 * dialog. A personal purchase reads copper from the "generateres" scheduler task and names the
 * buyer's city. When activity.isAlliance is set, copper comes from the alliance resources and an
 * alliance purchase command is sent instead. A shortfall only shows the lackCopper toast.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Buy;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * 检查铜币是否足够并购买
 *
 */
public class BuyClickListener implements OnClickListener {
	final BuySubActivity activity;
	
	public BuyClickListener(BuySubActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// The view id is used as the row position, because CommodityAdapter.getView sets each buy
		// button's id to its position in goodsList.
		int position = v.getId();
		activity.selectedGoods = activity.goodsList.get(position);
		
		if(activity.selectedGoods!=null) {
			if(!activity.isAlliance) {
				ResourceSyncThread thread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
				ResourceAmount amount = new ResourceAmount();
				
				// readCurrent fills the new ResourceAmount, so amount.copper holds the copper at
				// the moment of the tap.
				thread.readCurrent(amount);
				// Only a strictly larger price is refused: with 500 copper, a worth of 500 is
				// bought and 501 shows the toast.
				if(activity.selectedGoods.getTotalWorth()>amount.copper) {
					Toast.makeText(activity, activity.getString(R.string.lackCopper), Toast.LENGTH_SHORT).show();
				} else {
					ProtoPlayer.Buy.Builder sendPack = Buy.newBuilder();
					sendPack.setGoods(activity.selectedGoods);
					sendPack.setBuyerCityId(GameContext.getInstance().getCity().cityId);
					Instruction.Builder bld_inst = ProtoBasis.Instruction.newBuilder();
		            bld_inst.setCmd(eCommand.BUY);
		            sendPack.setCmd(bld_inst);
		            
		            RequestSender.sendBuy(sendPack.build());
		            activity.showNetDialog(activity.getString(R.string.dataRequesting));
				}
			} else {
				ResourceStock stock = new ResourceStock();
				GameContext.getInstance().getAllianceResources().copyTo(stock);
				
				if(activity.selectedGoods.getTotalWorth()>stock.copper) {
					Toast.makeText(activity, activity.getString(R.string.lackCopper), Toast.LENGTH_SHORT).show();
				} else {
					ProtoPlayer.Buy.Builder sendPack = Buy.newBuilder();
					sendPack.setGoods(activity.selectedGoods);
					Instruction.Builder bld_inst = ProtoBasis.Instruction.newBuilder();
		            bld_inst.setCmd(eCommand.AL_BUY_RES);
		            sendPack.setCmd(bld_inst);
		            
					// Unlike the personal branch, no buyer city is set, the command is AL_BUY_RES,
					// and the request goes through sendAllianceBuyRes.
					RequestSender.sendAllianceBuyRes(sendPack.build());
					activity.showNetDialog(activity.getString(R.string.dataRequesting));
				}
			}
		}
	}
}
