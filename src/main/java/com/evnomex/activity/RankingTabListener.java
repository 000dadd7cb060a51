/*
 * Switches the ranking screen's content when one of six tab buttons is clicked. Each tab hosts a
 * sub-activity through the activity's LocalActivityManager. The sub-activity's decor view is
 * placed into contentLayout, and the clicked button is passed to selectTab.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evnomex.uc.R;

/**
 * Listener for tab items in ranking activity
 * 
 * 
 */
public class RankingTabListener implements View.OnClickListener
{
	final RankingActivity activity;
	
	public RankingTabListener(RankingActivity activity)
	{
		this.activity = activity;
	}
   
	/**
	 * getLocalActivityManager is deprecated on the platform, and the annotation silences that
	 * warning here.
	 */
	@SuppressWarnings("deprecation")
    @Override
    public void onClick(View v)
    {
		// All embedded sub-activities are removed before a tab starts, so at most one stays alive
		// at a time.
		activity.getLocalActivityManager().removeAllActivities();

		if (v.getId() == R.id.btn_plyprestige)
		{
			// The attached Bundle is empty, so the sub-activity gets no extra values.
			Intent intent = new Intent(activity, SubPlyPrestigeActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        // Views are cleared before adding the new decor view, so only the current tab's
	        // content is shown.
	        activity.contentLayout.removeAllViews();
			// The string id passed to startActivity names the embedded activity; each tab uses its
			// own id.
			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("plyprestige", intent).getDecorView());

			// The click source is cast to Button, so these ids must belong to Button views.
			activity.selectTab((Button)v);

		}
		else if (v.getId() == R.id.btn_plycbtscore)
		{
			Intent intent = new Intent(activity, SubPlyCbtScoreActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtras(bundle); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        activity.contentLayout.removeAllViews();

			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("plycbtscore", intent).getDecorView());
			
			activity.selectTab((Button)v);
		}
		else if (v.getId() == R.id.btn_unionprestige)
		{
			// Unlike the player tabs, the union tabs attach no Bundle; the flags and embedding
			// steps are the same.
			Intent intent = new Intent(activity, SubUnionPrestigeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        activity.contentLayout.removeAllViews();
			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("unionprestige", intent).getDecorView());

			activity.selectTab((Button)v);
		}
		else if (v.getId() == R.id.btn_unioncbtscore)
		{
			Intent intent = new Intent(activity, SubUnionCbtScoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        activity.contentLayout.removeAllViews();
			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("unioncbtscore", intent).getDecorView());

			activity.selectTab((Button)v);
		}
		else if (v.getId() == R.id.btn_plyequip)
		{
			Intent intent = new Intent(activity, SubPlyEquiqActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        activity.contentLayout.removeAllViews();
			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("plyequip", intent).getDecorView());

			activity.selectTab((Button)v);
		}
		else if (v.getId() == R.id.btn_plyeveryrich)
		{
			Intent intent = new Intent(activity, SubPlyRichActivity.class);			
			Bundle bundle = new Bundle();
			intent.putExtras(bundle); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	        activity.contentLayout.removeAllViews();
			activity.contentLayout.addView(activity.getLocalActivityManager().startActivity("plyrich", intent).getDecorView());

			activity.selectTab((Button)v);
		}
    }
}
