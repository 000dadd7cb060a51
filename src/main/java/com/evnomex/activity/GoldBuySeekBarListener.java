/*
 * Handles seek bar moves on the purchase detail screen by rounding the amount up to whole
 * packages, capping it, and echoing it into the amount field and the count label.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ResConfig;
import com.evnomex.uc.R;

public class GoldBuySeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final GoldBuySubActivity activity;

	public GoldBuySeekBarListener(GoldBuySubActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		EditText resSelSum=(EditText)(activity.findViewById(R.id.et_resSelSum));
		
		ConfigManager cm = ConfigManager.getInstance();
		ResConfig resConfig=cm.getResConfigs(false).getResConfig(activity.resId);
		if(resConfig!=null){
		   // Size 100 and progress 250 give ceil(2.5)=3, so the amount becomes 300 before the
		   // maxAmount cap.
		   activity.amount=(int)Math.ceil((double)progress/resConfig.packageSize)*resConfig.packageSize;
		   if(activity.amount>activity.maxAmount)
			 activity.amount=activity.maxAmount;
		   // The count uses the unrounded progress, so it stays 3 even when the cap lowers the
		   // amount.
		   activity.packageCount=(int)Math.ceil((double)progress/resConfig.packageSize);
		}
		// Skips writing the field when the move came from typing, then clears the flag for the
		// next move.
		if(!activity.skipTextSync)
		  resSelSum.setText(Integer.toString(activity.amount));
		activity.skipTextSync=false;
		activity.countView.setText(Integer.toString(activity.packageCount));
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.skipTextSync=false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar buyAmount) {

	}

}
