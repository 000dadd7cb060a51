/*
 * Toggles the spend-gold auto-buy-food setting by sending the server the opposite of the current
 * flag, then shows a waiting dialog. When supplyType is 4, it builds the request from the alliance
 * data with the AL_ command and sends it through the alliance sender. Otherwise it uses the
 * player's city and the plain command. This listener does not change the local flag itself.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.AllianceData;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class AutoSupplyGoldToggleListener implements OnClickListener {
	final AutoSupplyActivity activity;
	AutoSupplyGoldToggleListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		if(4 == this.activity.supplyType)
		{
			AllianceData cityInfo=GameContext.getInstance().getAllianceInfo();
			ProtoPlayer.SpendGoldAutoBuyFood.Builder sgABuilder =ProtoPlayer.SpendGoldAutoBuyFood.newBuilder();
			ProtoBasis.Instruction.Builder instructionBuilder = ProtoBasis.Instruction.newBuilder();
			instructionBuilder.setCmd(ProtoBasis.eCommand.AL_SET_SPEND_GOLD_AUTO_BUY_FOOD);
			sgABuilder.setCmd(instructionBuilder);
			// Negating the current flag makes each click ask for the other state. For example, an
			// enabled flag of true sends false.
			sgABuilder.setWillSpendGold(!cityInfo.isEnabledSpendGoldAutoBuy);
			sgABuilder.setCityId(cityInfo.id);
			RequestSender.sendAllianceSpendGoldAutoBuyFood(sgABuilder.build());
			this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
		}
		else
		{
			City city = GameContext.getInstance().getCity();
			ProtoPlayer.SpendGoldAutoBuyFood.Builder sgABuilder =ProtoPlayer.SpendGoldAutoBuyFood.newBuilder();
			ProtoBasis.Instruction.Builder instructionBuilder = ProtoBasis.Instruction.newBuilder();
			instructionBuilder.setCmd(ProtoBasis.eCommand.SET_SPEND_GOLD_AUTO_BUY_FOOD);
			sgABuilder.setCmd(instructionBuilder);
			// The city branch reads spendGoldAutoBuy, not the alliance flag, so the two settings
			// toggle independently.
			sgABuilder.setWillSpendGold(!city.spendGoldAutoBuy);
			sgABuilder.setCityId(city.cityId);
			RequestSender.sendSpendGoldAutoBuyFood(sgABuilder.build());
			this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
		}
	}
}
