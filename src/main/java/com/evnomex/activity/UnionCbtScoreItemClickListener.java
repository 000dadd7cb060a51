/*
 * Opens UnionInfoActivity for the alliance in the tapped ranking row, passing messagetype 5 and
 * that alliance's id in a Bundle.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evnomex.protocol.ProtoPlayer.RankInfoAnswer.AllianceMilitaryAchievementInfo;

public class UnionCbtScoreItemClickListener implements AdapterView.OnItemClickListener
{
	final SubUnionCbtScoreActivity activity;

	public UnionCbtScoreItemClickListener(SubUnionCbtScoreActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The tapped position indexes the same rankItems list the adapter draws from, so the row
		// and its data stay in step.
		AllianceMilitaryAchievementInfo info = activity.rankItems.get(position);
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putInt("messagetype", 5);
		data.putLong("allianceid", info.getAllianceId());
		intent.putExtras(data);
		intent.setClass(activity, UnionInfoActivity.class);
		// Request code 0 is used for this launch.
		activity.startActivityForResult(intent, 0);
	}
}
