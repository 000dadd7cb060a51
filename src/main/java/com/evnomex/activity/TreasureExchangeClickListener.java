/*
 * Opens the exchange screen for the treasure whose exchange button was tapped. The index comes
 * from the button id that TreasureAdapter sets to the row position, and the TreasureItem is passed
 * as the "union_treasure" extra with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.TreasureItem;

/**
 * 兑换按钮监听器
 *
 */
public class TreasureExchangeClickListener implements OnClickListener
{
	final UnionTreasureActivity activity;
	
	public TreasureExchangeClickListener(UnionTreasureActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The view id is read as the list position, not as a layout resource id.
		int position = v.getId();
		
		TreasureItem treasureItem = activity.treasureStore.getTreasure(position);
		Intent intent = new Intent();
		intent.setClass(activity, UnionTreasureExchangeActivity.class);
		intent.putExtra("union_treasure", treasureItem);
		activity.startActivityForResult(intent, 0);
	}
}
