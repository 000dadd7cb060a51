/*
 * Clears the activity's reference to the add dialog once it is dismissed, so later checks see no
 * open dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

class FavoriteDialogDismissListener implements DialogInterface.OnDismissListener
{

	final FavoriteActivity activity;

	FavoriteDialogDismissListener(FavoriteActivity act) {
		activity = act;
	}	


	public void onDismiss(DialogInterface dialog) {

		activity.addDialog = null;
		
	}

}
