/*
 * Clears the activity's playerDialog reference once the dialog this listener watches is dismissed,
 * so the field is null after any dismissal.
 */
package com.evnomex.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class UnionManageApplyListDismissListener implements OnDismissListener{
	final UnionManageApplyListActivity activity;
	UnionManageApplyListDismissListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {	
		activity.playerDialog = null;
		
	}
}
