/*
 * Makes the scheme check boxes act like radio buttons: a click unchecks every other box and stores
 * the clicked box's view id as the selected index, or -1 when that box was just unchecked.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.CheckBox;

public class FreeWarSetSchemeCheckListener implements View.OnClickListener {

	final FreeWarSetActivity activity;

	public FreeWarSetSchemeCheckListener(FreeWarSetActivity act) {
		activity = act;
	}
	
	
	
	public void onClick(View v) {
		int checkID = v.getId();
		
		for (int i=0; i<activity.schemeCheckBoxes.size(); i++)
		{
			CheckBox checkBox = (CheckBox)activity.schemeCheckBoxes.get(i);
			if (checkID == checkBox.getId())
			{
				if (checkBox.isChecked())
					activity.selectedIndex = checkID;
				else
					activity.selectedIndex = -1;
			}
			else
			{
				checkBox.setChecked(false);
			}
			
		}
		
	}

}
