/*
 * Opens a player dialog for a tapped applicant. The row's view id selects the actor from the
 * applicants list, and both the actor and that index are passed to showPlayerDialog.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.ActorData;

public class UnionManageApplyListItemClickListener implements OnClickListener {

	final UnionManageApplyListActivity activity;
	public UnionManageApplyListItemClickListener(UnionManageApplyListActivity act)
	{
		super();
		this.activity = act;
	}
	public void onClick(View v) {	
		
		// the item view's id holds its index in the apply list
		int index = v.getId();
		
		// The index must fall inside the applicants list held in gameData when the row is clicked.
		ActorData p = activity.gameData.getAllianceApplicants().getActorAt(index);
		activity.showPlayerDialog(p, index);
	}

}
