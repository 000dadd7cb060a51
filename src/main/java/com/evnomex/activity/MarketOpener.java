/*
 * Opens MarketActivity in alliance mode, with the extra isalliance set to true, from the alliance
 * resource screen; players whose allyAuth is neither 2 nor 3 get no response to the click.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.PlayerInfo;

/**
* 打开市场. 
*/
public class MarketOpener implements View.OnClickListener {

	final UnionResourceActivity activity;
	
	public MarketOpener(UnionResourceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PlayerInfo player = activity.gameManager.getPlayerInfo();
		if (player.allyAuth != 3 && player.allyAuth != 2) return;
		Intent i = new Intent();
		i.setClass(activity, MarketActivity.class);
		Bundle data = new Bundle();
		data.putBoolean("isalliance", true);
		i.putExtras(data);
		activity.startActivityForResult(i, 0);		
	}
}
