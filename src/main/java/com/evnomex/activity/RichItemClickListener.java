/*
 * Opens the player info dialog for a tapped row of the rich ranking, after copying that row's id,
 * name, level and avatar into the activity's shared emptyInfo object.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evnomex.protocol.ProtoPlayer;

public class RichItemClickListener implements AdapterView.OnItemClickListener
{
	final SubPlyRichActivity activity;

	public RichItemClickListener(SubPlyRichActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ProtoPlayer.RankInfoAnswer.SuperRichInfo info = activity.rankItems.get(position);
		// emptyInfo is reused across clicks, so it is reset first and no fields from an earlier
		// row carry over.
		activity.emptyInfo.resetFields();
		activity.emptyInfo.id = info.getPlayerId();
		activity.emptyInfo.name = info.getName();
		activity.emptyInfo.level = info.getLevel();
		activity.emptyInfo.avatarId = info.getAvatarId();

		activity.showInfoDialog(activity.emptyInfo, true);
	}
}
