/*
 * Applies a quantity typed into the purchase field when an editor action fires. It parses the text
 * into the activity's buyCount and limits it to the range 1 to maxBuyCount. It then writes the
 * normalized number back into the field and refreshes the cost description view.
 */
package com.evnomex.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evnomex.uc.R;

/**
 * Listener of quantity text
 * @see EditText
 *
 */
class PrayTreeQuantityEditorListener implements TextView.OnEditorActionListener
{
    final PrayTreeActivity activity;

    final TextView view;

    PrayTreeQuantityEditorListener(PrayTreeActivity activity, TextView view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (v != null)
        {
            // Empty or non-numeric text keeps the previous buyCount. Out-of-range digits are clamped below.
            String text = v.getText().toString();
            if (text.length() > 0)
            {
                try
                {
                    // parseInt accepts an optional sign, so "-3" parses and is then raised to 1.
                    activity.buyCount = Integer.parseInt(text);
                }
                catch (NumberFormatException e)
                {
                    // Digits too long for an int become the matching extreme, e.g. "99999999999"
                    // gives MAX_VALUE and then maxBuyCount, and "-99999999999" gives MIN_VALUE and
                    // then 1.
                    if (text.matches("[-+]?\\d+"))
                    {
                        activity.buyCount = text.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                }
            }

            if (activity.buyCount < 1)
            {
                activity.buyCount = 1;
            }

            // The upper limit is applied after the lower one, so it decides the result when
            // maxBuyCount is below 1.
            if(activity.buyCount > activity.treeItem.maxBuyCount)
            {
            	activity.buyCount = activity.treeItem.maxBuyCount;
            }
            v.setText(Integer.toString(activity.buyCount));
            String desc = String.format(activity.getString(R.string.moneyTreeBuyDesc), activity.goldPerItem * activity.buyCount, activity.buyCount);
            view.setText(desc);
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
