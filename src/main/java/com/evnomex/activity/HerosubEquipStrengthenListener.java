/*
 * Confirm handler for strengthening equipment. It blocks the request with the StrengthenTip7 tip
 * when the city's building level is too low. Otherwise it sends an equip-strengthen request for
 * the current equipId and shows a network dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer.Equipment;
import com.evnomex.uc.R;

class HerosubEquipStrengthenListener implements OnClickListener {

	final HerosubEquipActivity activity;

	HerosubEquipStrengthenListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 建筑类型 8 的当前等级
		activity.buildingLevel = GameContext.getInstance().getCity().getBuildingLevel(8);

		// requiredLevel is set by HerosubEquipStrengthenInfoListener before this dialog opens.
		// Equal levels pass, e.g. building 5 with required 5 sends the request.
		if (activity.buildingLevel < activity.requiredLevel) {
			activity.showTip(activity.getString(R.string.StrengthenTip7));
		} else {
			Equipment.Builder builder = Equipment.newBuilder();
			builder.setEquipId(activity.equipInfo.equipId);

			RequestSender.sendEquipStrengthen(builder.build()); // 发送装备强化请求
			activity.showNetDialog(activity.getString(R.string.Requesting));
		}
	}

}
