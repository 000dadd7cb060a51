/*
 * Passes the button click to the official activity's showBuyMindDialog; no check is made here.
 */
package com.evnomex.activity;

import android.view.View;

/**
 * 买忠心按钮监听器
 */
class BuyMindListener implements View.OnClickListener{
	final OfficialActivity activity;
	BuyMindListener(OfficialActivity activity){this.activity=activity;}
	
	@Override
	public void onClick(View v) {
		activity.showBuyMindDialog();
	}
	
}
