/*
 * Runs when the user confirms the scheme dialog. It sends the chosen scheme as a
 * SelectPurchaseScheme request and shows a waiting dialog. When supplyType is 4, it uses the
 * alliance command and the alliance id. Otherwise it uses the player command and the current city
 * id. Both branches go through the same sendSelectPurchaseScheme call and differ only in the
 * command and the id.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.game.AllianceData;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class AutoSupplySchemeConfirmListener implements DialogInterface.OnClickListener {
	final AutoSupplyActivity activity;

	AutoSupplySchemeConfirmListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if(4 == this.activity.supplyType)
		{
			AllianceData cityInfo=GameContext.getInstance().getAllianceInfo();
			ProtoPlayer.SelectPurchaseScheme.Builder spsBuilder = ProtoPlayer.SelectPurchaseScheme.newBuilder();
			ProtoBasis.Instruction.Builder instructionBuilder = ProtoBasis.Instruction.newBuilder();
			instructionBuilder.setCmd(ProtoBasis.eCommand.AL_SELECT_AUTO_BUY_FOOD_SCHEME);
			spsBuilder.setCmd(instructionBuilder);
			// The list index chosen on the screen is sent directly as the scheme id, so it must
			// line up with the server's scheme numbering.
			spsBuilder.setSelectedSchemeId(this.activity.selectedSchemeIndex);
			spsBuilder.setCityId(cityInfo.id);
			RequestSender.sendSelectPurchaseScheme(spsBuilder.build());
			this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
		}
		else
		{
			City city = GameContext.getInstance().getCity();
			ProtoPlayer.SelectPurchaseScheme.Builder spsBuilder = ProtoPlayer.SelectPurchaseScheme.newBuilder();
			ProtoBasis.Instruction.Builder instructionBuilder = ProtoBasis.Instruction.newBuilder();
			instructionBuilder.setCmd(ProtoBasis.eCommand.SELECT_AUTO_BUY_FOOD_SCHEME);
			spsBuilder.setCmd(instructionBuilder);
			spsBuilder.setSelectedSchemeId(this.activity.selectedSchemeIndex);
			spsBuilder.setCityId(city.cityId);
			RequestSender.sendSelectPurchaseScheme(spsBuilder.build());
			this.activity.showNetDialog(this.activity.getString(R.string.dataRequesting));
		}
	}
}
