/*
 * Keeps the activity's selectedIndex in step with the gallery's selected position and refreshes
 * the chosen-role icons. When nothing is selected, the last index is kept.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.AdapterView;

public class RoleSelectedListener implements AdapterView.OnItemSelectedListener 
{
	final RolesSelectActivity activity;
	
	public RoleSelectedListener(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		activity.selectedIndex = position;
		activity.updateChoseIcons();
	}

	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
}
