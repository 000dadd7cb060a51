/*
 * Opens VIPSetActivity from the hero screen with request code 1 and no extras, so the hero
 * activity gets its result back.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * VIP设置
 *
 */
public class HeroVipClickListener implements View.OnClickListener  {
	final HeroActivity activity;

	protected HeroVipClickListener(HeroActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(final View view) {
		
		Intent intent = new Intent();
		intent.setClass(this.activity, VIPSetActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
