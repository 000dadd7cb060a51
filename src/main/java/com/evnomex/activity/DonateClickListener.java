/*
 * Turns the chosen donation amounts into a DonateCorps request and sends it, or shows a toast when
 * nothing was chosen. Every Force in donateItems is added to the request, zeros included, but the
 * request goes out only if at least one amount is above zero.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.Force;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 捐献点击事件监听器
 * 捐献UI点击后触发
 */
public class DonateClickListener implements View.OnClickListener{
	final UnionArmyDonateActivity activity;
	
	public DonateClickListener(UnionArmyDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ProtoAlliance.DonateCorps.Builder corpsBuilder = ProtoAlliance.DonateCorps.newBuilder();
		// Becomes true once any force has a positive number; e.g. footman 0 and cavalry 200 gives
		// true, and both entries are still sent.
		boolean pending = false;
		for (int index = 0; index < activity.donateItems.getForceCount(); index++) {
			ProtoPlayer.ForcesBranch.Builder forceBuilder = ProtoPlayer.ForcesBranch.newBuilder();
			Force force = activity.donateItems.getForce(index);
			if (force.number > 0) {
				pending = true;
			}
			forceBuilder.setNumber(force.number);
			forceBuilder.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
			corpsBuilder.addForce(forceBuilder);
		}
		if (pending) {
			// The city id and command are filled in only on the send path, after all forces are
			// collected.
			corpsBuilder.setCityId(activity.gameData.getCity().cityId);
			ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction.newBuilder();
			cmd.setCmd(ProtoBasis.eCommand.AL_DONATE_CORPS);
			corpsBuilder.setCmd(cmd);
			RequestSender.sendDonateCorps(corpsBuilder.build());
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
		else {
			Toast.makeText(activity, activity.getString(R.string.haveNoDonateArmy),
					Toast.LENGTH_SHORT).show();
		}
	}

}
