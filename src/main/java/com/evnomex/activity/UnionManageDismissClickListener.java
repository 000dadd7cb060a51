/*
 * Gates the dismiss dialog on the player's alliance authority. Any allyAuth value other than 3
 * produces a short toast, and only a value of 3 opens the dismiss dialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evnomex.uc.R;

public class UnionManageDismissClickListener implements OnClickListener {

	final UnionManageActivity activity;
	public UnionManageDismissClickListener(UnionManageActivity act)
	{
		super();
		this.activity = act;
	}
	
	public void onClick(View v) {
		// title 3 is the alliance leader
		if(activity.gameData.getPlayerInfo().allyAuth != 3)
		{
			Toast.makeText(activity, activity.getString(com.evnomex.uc.R.string.onlyUnionLeaderCanDismiss), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			activity.showDismissDialog();			
		}
	}
}
