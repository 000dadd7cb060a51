/*
 * Opens the info screen for an alliance tapped in the list. The row's view id picks the alliance
 * out of the game data, and that alliance's id is passed on as the "allianceid" long extra.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.game.AllianceData;

public class UnionListItemClickListener implements OnClickListener {

	final UnionListActivity activity;
	public UnionListItemClickListener(UnionListActivity act)
	{
		super();
		this.activity = act;
	}
	public void onClick(View v) {	
		
		// the item view's id holds its index in the alliance list
		int index = v.getId();
		
		// The index must be valid for the alliance list held in gameData at the moment of the
		// click, because the list is read here and not when the row was built.
		AllianceData ci = activity.gameData.getAllianceList().getAllianceAt(index);
		
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putLong("allianceid", ci.id);
		intent.putExtras(mBundle);

		intent.setClass(activity, UnionInfoActivity.class);
		activity.startActivityForResult(intent,0);
	}

}
