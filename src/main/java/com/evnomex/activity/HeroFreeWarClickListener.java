/*
 * Opens FreeWarSetActivity from the hero screen with request code 1 and no extras, so the hero
 * activity gets its result back.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 免战牌
 *
 */
public class HeroFreeWarClickListener implements View.OnClickListener  {
	final HeroActivity activity;

	protected HeroFreeWarClickListener(HeroActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(final View view) {
		Intent intent = new Intent();
		intent.setClass(this.activity, FreeWarSetActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
