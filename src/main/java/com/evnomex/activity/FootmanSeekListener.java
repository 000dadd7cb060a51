/*
 * Keeps the withdraw screen's type-0 force in step with its count input. Each input change moves
 * the sb_ftman seek bar to the new count and writes that count into the activity's withdrawArmy,
 * which WithdrawConfirmListener later reads when it builds the recall request.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.gameview.CountInputTask;
import com.evnomex.game.Force;
import com.evnomex.uc.R;

class FootmanSeekListener extends CountInputTask 
{
	final UnionWithdrawActivity activity;
	
	FootmanSeekListener(UnionWithdrawActivity activity, EditText input, int maxCount) 
	{
		super(input, maxCount);
		this.activity = activity;
	}

	@Override
	public void onInputChanged() 
	{
		// The parsed count comes from CountInputTask, built with the input box and the maximum
		// count.
		int sum = count();
		SeekBar sb = (SeekBar)activity.findViewById(R.id.sb_ftman);
		
		// The flag is set before setProgress, so any code that reacts to the progress change
		// already sees it true.
		activity.initialized = true;
		sb.setProgress(sum);
		
		// The type-0 force is created and added on first use, so later changes reuse the same
		// entry.
		Force force = activity.withdrawArmy.findForceByType(0);
		if(force == null)
		{
			force = new Force();
			force.type = 0;
			activity.withdrawArmy.addForce(force);
		}
		
		force.number = sum;
	}
}
