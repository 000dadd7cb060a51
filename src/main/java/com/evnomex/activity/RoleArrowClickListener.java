/*
 * Moves the role gallery one item left or right from the stored selection. Only the gallery is
 * moved here; selectedIndex is not changed.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.uc.R;

public class RoleArrowClickListener implements View.OnClickListener
{
	final RolesSelectActivity activity;
	
	public RoleArrowClickListener(RolesSelectActivity arg0)
	{
		activity = arg0;
	}

	public void onClick(View v) 
	{
		if (v.getId() == R.id.roles_btn_left) 
		{
			if (activity.selectedIndex > 0) 
			{
				activity.rolesGallery.setSelection(activity.selectedIndex - 1);
			}
		}
		else if (v.getId() == R.id.roles_btn_right) 
		{
			// The limit 3 is the last index of the four roles, so at index 3 the right arrow does
			// nothing.
			if(activity.selectedIndex < 4 -1)
			{
				activity.rolesGallery.setSelection(activity.selectedIndex + 1);
			}
		}
	}
}
