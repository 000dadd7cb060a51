/*
 * Opens EnhancedProductionActivity for a result and passes a number under "restype". The number
 * depends on which of four strengthen buttons was clicked.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.uc.R;

public class OpenEnhancedProductionClickListener implements View.OnClickListener
{
	final ResInfoActivity activity;
	
	public OpenEnhancedProductionClickListener(ResInfoActivity arg0)
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		// resource type passed to the production screen
		int type = 0;
		// The mapping is wood 2, grain 4, iron 5 and stone 3; any other view id leaves 0 in the
		// extra.
		if (v.getId() == R.id.btn_strthenwood)
		{
			type = 2;
		}
		else if (v.getId() == R.id.btn_strthengrain)
		{
			type = 4;
		}
		else if (v.getId() == R.id.btn_strtheniron)
		{
			type = 5;
		}
		else if (v.getId() == R.id.btn_strthenstone)
		{
			type = 3;
		}
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("restype", type);
		intent.setClass(activity, EnhancedProductionActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
