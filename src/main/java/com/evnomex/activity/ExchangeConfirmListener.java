/*
 * Sends the treasure exchange request when the player has enough contribution. It reads
 * exchangeNum, the chosen treasure and needContribution from the activity, which the exchange
 * count listeners keep current. It then shows a waiting dialog while the server answers.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance.DonateItem;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.uc.R;

class ExchangeConfirmListener implements OnClickListener
{
	final UnionTreasureExchangeActivity activity;
	
	ExchangeConfirmListener(UnionTreasureExchangeActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		PlayerInfo playerInfo = activity.gameState.getPlayerInfo();
		// If the player has too little contribution (for example 300 needed and 250 held), the
		// click does nothing, with no message.
		if (activity.needContribution <= playerInfo.contribValue)
		{
			DonateItem.Builder builder = DonateItem.newBuilder();
			builder.setAmount(activity.exchangeNum);
			// Both the item id and cfgNo are set from the treasure's cfgNo.
			builder.setItemId(activity.treasure.cfgNo);
			builder.setCfgNo(activity.treasure.cfgNo);
			Instruction.Builder insBuilder = Instruction.newBuilder();
			// The command tells the server to handle this DonateItem as a material exchange.
			insBuilder.setCmd(eCommand.AL_EXCHANGE_MATERIAL);
			builder.setCmd(insBuilder);
			RequestSender.sendDonateItem(builder.build());
			activity.showNetDialog(activity.getString(R.string.gettingnetdata));
		}
	}
}
