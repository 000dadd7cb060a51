/*
 * Opens the speedup screen for the academy's building when clicked, passing a speedup type and the
 * building id as extras and waiting for a result under request code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AcademySpeedupClickListener implements View.OnClickListener
{
	final private AcademyActivity activity;
	
	public AcademySpeedupClickListener(final AcademyActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Records the current scroll offset on the activity before the speedup screen opens.
		activity.scrollY = activity.scrollView.getScrollY();
		int speedupID = 4;
		Intent intent = new Intent();
		intent.setClass(activity, SpeedupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(activity.speedupTypeKey, speedupID);
		bundle.putLong(activity.idExtraKey, activity.buildingId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
