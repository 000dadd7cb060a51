/*
 * After each edit, parses the unit price field into the activity's unitRate and recomputes the
 * total price.
 */
package com.evnomex.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SalePriceTextWatcher implements TextWatcher
{
	final SaleMyGoodsActivity activity;
	
	SalePriceTextWatcher(SaleMyGoodsActivity arg0) 
	{
		activity = arg0;
	}

	public void afterTextChanged(Editable s) 
	{
		final String unitPriceInput = s.toString();
		double priceRate = 0;
		// Empty text sets the rate to 0. Text that does not parse, such as "1.2.3", returns early
		// and keeps the previous rate and total.
		if (unitPriceInput.length() > 0) 
		{
			try
			{
				priceRate = Double.parseDouble(unitPriceInput);
			}
			catch (Exception e)
			{
				return;
			}
		}
		activity.unitRate = priceRate;
		activity.updateTotalPrice();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
	}
}
