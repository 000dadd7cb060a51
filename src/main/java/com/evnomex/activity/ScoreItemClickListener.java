/*
 * Opens the detail dialog for the clicked ranking row, with true as the second argument.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evnomex.protocol.ProtoPlayer;

/**
 * Shows the info dialog for the clicked military score row.
 */
public class ScoreItemClickListener implements AdapterView.OnItemClickListener
{
	final SubPlyCbtScoreActivity activity;

	public ScoreItemClickListener(SubPlyCbtScoreActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo info = (ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo) activity.items.get(position);
		// pendingInfo is one shared object, so it is reset first; otherwise fields from a previous
		// click would remain in the fields not copied below.
		activity.pendingInfo.resetFields();
		activity.pendingInfo.id = info.getPlayerId();
		activity.pendingInfo.name = info.getName();
		activity.pendingInfo.level = info.getLevel();
		activity.pendingInfo.avatarId = info.getAvatarId();

		activity.showDetailDialog(activity.pendingInfo, true);
	}
}
