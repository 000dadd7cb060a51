/*
 * Clamps a typed exchange count to the range from 1 to the treasure's count when the editor action
 * fires. It stores the result on the activity, rewrites the box and recomputes the contribution
 * needed.
 */
package com.evnomex.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * 兑换数量输入框监听器
 *
 */
public class ExchangeEditorActionListener implements OnEditorActionListener
{
	final UnionTreasureExchangeActivity activity;
	
	public ExchangeEditorActionListener(UnionTreasureExchangeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView tv, int actionId, KeyEvent event)
	{
		if(tv != null)
		{
			int num = 1;
			// An empty box is read as 1; text that isn't a number makes parseInt throw
			// NumberFormatException.
			if(tv.getText().toString().length() > 0)
			{
				num = Integer.parseInt(tv.getText().toString());
			}
			if(num < 1)
			{
				num = 1;
			}
			// With a count of 12, typing 50 becomes 12 and typing 0 becomes 1.
			if(num > activity.treasure.count)
			{
				num = activity.treasure.count;
			}
			activity.exchangeNum = num;
			tv.setText(Integer.toString(num));
			
			activity.refreshNeedContribution();
		}
		// Returning false leaves the event unconsumed, so the default handling of the editor
		// action still runs.
		return false;
	}
}
