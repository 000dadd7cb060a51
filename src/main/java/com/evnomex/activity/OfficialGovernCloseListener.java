/*
 * Closes the govern screen: cancels the "officialgovern" event, then returns result 0 with no data
 * and finishes.
 */
package com.evnomex.activity;

import android.view.View;

class OfficialGovernCloseListener implements View.OnClickListener{
	final OfficialGovernActivity activity;
	OfficialGovernCloseListener(OfficialGovernActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		activity.eventManager.cancel("officialgovern");
		activity.setResult(0, null);
		activity.finish();
	}
}
