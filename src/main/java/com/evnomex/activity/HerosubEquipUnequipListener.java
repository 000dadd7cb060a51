/*
 * Dialog confirm handler that unequips the current equipment. It sends a fit-up request flagged
 * FU_DOWN and shows a Requesting network dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.eFitUpFlag;
import com.evnomex.protocol.ProtoPlayer.Equipment;
import com.evnomex.uc.R;

class HerosubEquipUnequipListener implements OnClickListener {

	final HerosubEquipActivity activity;

	HerosubEquipUnequipListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the equipment id is set on the Equipment message.
		Equipment.Builder builder = Equipment.newBuilder();
		builder.setEquipId(activity.equipInfo.equipId);
		RequestSender.sendEquipFitUp(builder.build(), eFitUpFlag.FU_DOWN); // 发送卸下装备请求
		activity.showNetDialog(activity.getString(R.string.Requesting));
	}

}
