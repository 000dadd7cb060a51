/*
 * Runs when a scheme check box is tapped. It walks every box in schemeCheckBoxes and unchecks all
 * but the tapped one. It records the tapped box's view id, not its list position, as
 * selectedSchemeIndex.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

/**
 * Keeps one scheme box checked at most; unchecking the selected box leaves -1.
 */
class AutoSupplySchemeClickListener implements OnClickListener {
	final AutoSupplyActivity activity;

	AutoSupplySchemeClickListener(AutoSupplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		int id = view.getId();
		for (int i = 0; i < activity.schemeCheckBoxes.size(); i++) {
			CheckBox box = (CheckBox) activity.schemeCheckBoxes.get(i);
			if (id == box.getId()) {
				if (box.isChecked()) {
					activity.selectedSchemeIndex = id;
				} else {
					activity.selectedSchemeIndex = -1;
				}
			} else {
				box.setChecked(false);
			}
		}
	}
}
