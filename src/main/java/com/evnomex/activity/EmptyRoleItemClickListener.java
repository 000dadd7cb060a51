/*
 * Receives item clicks on a role list and does nothing with them, so a click changes no state.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.AdapterView;

class EmptyRoleItemClickListener implements AdapterView.OnItemClickListener
{
	final RolesSelectActivity activity;
	
	EmptyRoleItemClickListener(RolesSelectActivity arg0) 
	{
		activity = arg0;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}
}
