/*
 * Dialog confirm handler that calls RequestSender.sendGetCommodityByCfgNo with 51. It then shows a
 * dataRequesting network dialog while the reply is pending.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

class HerosubEquipRequestDataListener implements OnClickListener {

	final HerosubEquipActivity activity;

	HerosubEquipRequestDataListener(HerosubEquipActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RequestSender.sendGetCommodityByCfgNo(51);
		activity.showNetDialog(activity.getString(R.string.dataRequesting));

	}

}
