/*
 * Carries a typed sale count into the activity's sellNum, the seek bar and the total price.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class SaleNumberInputListener extends CountInputTask
{
	final SaleMyGoodsActivity activity;
	
	SaleNumberInputListener(SaleMyGoodsActivity arg0,
			EditText arg1, int arg2) 
	{
		super(arg1, arg2);
		activity = arg0;
	}

	@Override
	public void onInputChanged() 
	{
		int nSellNum = count();
		activity.sellNum = nSellNum;
		SeekBar seekBar  = (SeekBar) activity.findViewById(R.id.sb_goodsnum);
		// The flag is set before setProgress so the seek bar listener does not write the number
		// back into the text field it came from.
		activity.hasPriceRange = true;
		seekBar.setProgress(nSellNum);
		activity.updateTotalPrice();
	}
}
