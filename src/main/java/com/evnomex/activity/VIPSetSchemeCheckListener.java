/*
 * Makes the VIP scheme checkboxes act as a single choice and records which one is picked.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.CheckBox;

public class VIPSetSchemeCheckListener implements View.OnClickListener {
	final VIPSetActivity activity;

	public VIPSetSchemeCheckListener(VIPSetActivity i){
		activity = i;
	}
	public void onClick(View view){
		int id = view.getId();
		for(int i=0;i<activity.schemeBoxes.size();i++){
			// schemeBoxes elements are cast to CheckBox, so only checkboxes may be stored there.
			CheckBox box = (CheckBox)activity.schemeBoxes.get(i);
			if(id==box.getId()){
				if(box.isChecked()){
					// The box's view id is stored as the scheme id, which the confirm and send
					// steps then use as it stands.
					activity.selectedScheme = id;
				}
				else{
					// Unchecking the current box leaves no scheme picked, which the affirm step
					// reports.
					activity.selectedScheme = -1;
				}
			}
			else{
				// Every other box is unchecked, so at most one stays checked.
				box.setChecked(false);
			}
		}
	}
}
