/*
 * Raises the purchase quantity by one and wraps to 1 once the item's maximum is reached. It then
 * rewrites both the cost description and the quantity field.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.uc.R;

/**
 * The button used in procedure buying golds to increase quantity
 * 
 *
 */
class PrayTreeIncrementListener implements View.OnClickListener
{
    final PrayTreeActivity activity;

    final TextView view;
    final EditText text;

    PrayTreeIncrementListener(PrayTreeActivity activity, TextView view, EditText text)
    {
        this.activity = activity;
        this.view = view;
        this.text = text;
    }

    @Override
	public void onClick(View v)
	{
		// Example: with maxBuyCount 10, a count of 9 becomes 10, and a count of 10 wraps to 1.
		if(activity.buyCount < activity.treeItem.maxBuyCount)
		{
			activity.buyCount++;
		}else
		{
			activity.buyCount = 1;
		}	
		// The format receives the total cost (gold per item times count) first and the count
		// second.
		String desc = String.format(activity.getString(R.string.moneyTreeBuyDesc),activity.goldPerItem*activity.buyCount,activity.buyCount);
		view.setText(desc);
		text.setText(Integer.toString(activity.buyCount));
	}
}
