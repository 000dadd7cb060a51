/*
 * Opens TreasureActivity on its knapsack view: it records KNAPSACK as the hero screen's pending
 * type, then starts the screen with the same key as the gotoKnapsack extra and request code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.IntentKeys;

/**
 * 秘宝
 * 
 */
public class HeroKnapsackClickListener implements View.OnClickListener  {
	final HeroActivity activity;

	public HeroKnapsackClickListener(HeroActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		activity.pendingTypeId = IntentKeys.KNAPSACK;
		Intent intent = new Intent();
		intent.setClass(this.activity, TreasureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString( "gotoKnapsack", IntentKeys.KNAPSACK );
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
