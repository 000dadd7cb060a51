/*
 * Opens the detailed report on MainActivity for the viewed report, then closes this screen. Battle
 * reports use screen id 102 and alliance battle reports use 104. Both pass the report id as arg1
 * and its destination type number as arg2. Other info types do nothing.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.protocol.ProtoBasis;

class BattleLookupClickListener implements OnClickListener {
	final BattleLookupActivity activity;
	BattleLookupClickListener(BattleLookupActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View v) {
		if(ProtoBasis.eInfoType.BATTLE_REPORT == this.activity.infoType) {
			//战报详情
			Intent intent = new Intent();
			intent.putExtra("screenid", 102);
			intent.putExtra("arg1", this.activity.report.getId());
			intent.putExtra("arg2", this.activity.report.getDestType().getNumber());
			intent.setClass(this.activity, MainActivity.class);
			this.activity.startActivityForResult(intent, 0);
			this.activity.finish();
		} else if(ProtoBasis.eInfoType.ALLIANCE_BATTLE_REPORT == this.activity.infoType) {
			//同盟战报详情
			Intent intent = new Intent();
			intent.putExtra("screenid", 104);
			intent.putExtra("arg1", this.activity.report.getId());
			intent.putExtra("arg2", this.activity.report.getDestType().getNumber());
			intent.setClass(this.activity, MainActivity.class);
			this.activity.startActivityForResult(intent, 0);
			this.activity.finish();
		}

	}

}
