/*
 * Opens GoldBuyActivity from the alliance resource screen with the extra buytype set to 4, but
 * only for players whose allyAuth is 2 or 3; for any other value the click does nothing.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.PlayerInfo;

public class GoldBuyOpener implements View.OnClickListener {
	final UnionResourceActivity activity;
	
	public GoldBuyOpener(UnionResourceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PlayerInfo player = activity.gameManager.getPlayerInfo();
		if (player.allyAuth != 3 && player.allyAuth != 2) return;
		Intent i = new Intent();
		i.setClass(activity, GoldBuyActivity.class);
		Bundle data = new Bundle();
		data.putInt("buytype", 4);
		i.putExtras(data);
		activity.startActivityForResult(i, 0);		
	}
}
