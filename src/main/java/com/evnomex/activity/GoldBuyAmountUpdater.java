/*
 * Keeps the purchase detail screen in step when the typed amount changes: it derives the package
 * count, moves the seek bar to the typed value and shows the count.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ResConfig;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class GoldBuyAmountUpdater extends CountInputTask {
	
	final GoldBuySubActivity activity;

	GoldBuyAmountUpdater(final GoldBuySubActivity activity,final EditText input,
							  final int maxValue){
		super(input,maxValue);
		this.activity=activity;
	}

	@Override
	public void onInputChanged(){
		int curSelected=0;
		String view=this.activity.amountInput.getText().toString();
		// Empty text counts as zero, so clearing the field resets the amount.
		if(view.length()>0)
			curSelected=Integer.parseInt(this.activity.amountInput.getText().toString());
		else{
			curSelected=0;
		}
		ConfigManager cm = ConfigManager.getInstance();
		ResConfig resConfig=cm.getResConfigs(false).getResConfig(activity.resId);
		if(resConfig!=null){
		  // Package count is rounded up: with a package size of 100, typing 250 gives 2 with
		  // remainder 50, so 3 packages.
		  int packageCount=curSelected/resConfig.packageSize;
		  if(curSelected%resConfig.packageSize==0)
		    this.activity.packageCount=packageCount;
		  else
			this.activity.packageCount=packageCount+1;
		}
		SeekBar bar=(SeekBar)(activity.findViewById(R.id.sb_res));
		// Set before moving the bar so that GoldBuySeekBarListener does not write its rounded
		// amount back into this text field.
		activity.skipTextSync=true;
		bar.setProgress(curSelected);
		this.activity.amount=curSelected;
		activity.countView.setText(Integer.toString(this.activity.packageCount));
	}
}
