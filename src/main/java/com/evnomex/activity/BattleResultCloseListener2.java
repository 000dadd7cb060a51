package com.evnomex.activity;

import android.view.View;

class BattleResultCloseListener2 implements View.OnClickListener {
	final BattleResultActivity activity;

	BattleResultCloseListener2(BattleResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(BattleResultActivity.RESULT_CANCELED, null);
		activity.finish();
	}
}
