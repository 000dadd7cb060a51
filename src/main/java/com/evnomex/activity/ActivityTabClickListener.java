/*
 * Switches the selected tab of ActivityActivity, using the tab index stored as an Integer view
 * tag.
 */
package com.evnomex.activity;

import android.view.View;

public class ActivityTabClickListener implements View.OnClickListener {
	final ActivityActivity activity;
	public ActivityTabClickListener(ActivityActivity i){
		activity = i;
	}
	public void onClick(View view){
		int index = ((Integer)view.getTag()).intValue();
		// selectedIndex is stored before the refresh calls, which all read it to choose what to
		// show.
		activity.selectedIndex = index;
		activity.updateSelection();
		activity.showActivityInfo();
		activity.showContents();
	}
}
