/*
 * Copies the seek bar's progress into sellNum and recomputes the total. It also mirrors the value
 * into the number field, unless the change came from that field.
 */
package com.evnomex.activity;

import android.widget.SeekBar;

public class SaleNumberSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final SaleMyGoodsActivity activity;
	
	public SaleNumberSeekBarListener(SaleMyGoodsActivity arg0) 
	{
		activity = arg0;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		int nSellNum = progress;
        activity.sellNum = nSellNum;
        if (!activity.hasPriceRange) 
        {
        	activity.numberEdit.setText(Integer.toString(nSellNum));
		}
        // The flag is cleared after each change, so only the one setProgress call coming from the
        // text field is skipped.
        activity.hasPriceRange = false;
        activity.updateTotalPrice();
	}

	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		// Starting a drag clears the flag, so dragged values always reach the text field.
		activity.hasPriceRange = false;
	}

	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		
	}
}
