/*
 * Requests the next peerage. It stores the player's current peerage in activity.level and sends
 * the value of the peerup config entry one level higher, with the city id, as the job id. It then
 * shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;

/**
 * PeerInfoActivity的升级按钮事件监听器
 * 
 */

public class PeerInfoAddListener implements View.OnClickListener{

	final PeerInfoActivity activity;
	public PeerInfoAddListener(PeerInfoActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
			long cityId = GameContext.getInstance().getCity().cityId;
			PlayerInfo  pinfo = GameContext.getInstance().getPlayerInfo();
			activity.level = pinfo.peerage;
			{
				// For a peerage of 3, the value of entry 4 is sent.
				RequestSender.sendFinishJobById(ConfigManager.getInstance().getPeerupConfig(false).get(activity.level+1).value,cityId);
				activity.showNetDialog(activity.getString(R.string.dataRequesting));
			}	
	}

}
