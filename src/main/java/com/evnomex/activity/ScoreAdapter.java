/*
 * Supplies the ranking rows from activity.items, each a PlayerMilitaryAchievementInfo, and
 * inflates plyprestige_item only when no recycled view is given. The row whose player id equals
 * the current player's id is tinted 0xFF60FF00 on order, name, level label, level and score. The
 * VIP label keeps its layout color and is only shown or hidden.
 */
package com.evnomex.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * Rows for the military score ranking, read from the activity's items list. The own row is green.
 */
public class ScoreAdapter extends BaseAdapter
{
	final SubPlyCbtScoreActivity activity;
	private LayoutInflater inflater;

	public ScoreAdapter(SubPlyCbtScoreActivity parent, LayoutInflater inflater)
	{
		activity = parent;
		this.inflater = inflater;
	}

	@Override
	public int getCount()
	{
		return activity.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// The position is passed straight to the list.
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		// The row position serves as the id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo info = (ProtoPlayer.RankInfoAnswer.PlayerMilitaryAchievementInfo) activity.items.get(position);

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.plyprestige_item, null);
		}

		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		// The color resets to white on every call, so a recycled row that was green does not stay
		// green.
		int color = Color.WHITE;
		if (info.getPlayerId() == player.id)
		{
			color = 0xFF60FF00;
		}

		TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_rankingnum);
		tvOrder.setTextColor(color);
		tvOrder.setText(Integer.toString(info.getOrder()));

		TextView tvName = (TextView) convertView.findViewById(R.id.tv_playername);
		tvName.setTextColor(color);
		tvName.setText(info.getName());

		TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
		tvVip.setText("VIP");
		// INVISIBLE keeps the label's space, so the columns stay aligned whether or not the player
		// is VIP.
		tvVip.setVisibility(info.getIsVip() ? View.VISIBLE : View.INVISIBLE);

		TextView tvLevLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
		// Only the color is set here; the label text comes from the layout.
		tvLevLabel.setTextColor(color);

		TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
		tvLevel.setTextColor(color);
		tvLevel.setText(Integer.toString(info.getLevel()));

		TextView tvScore = (TextView) convertView.findViewById(R.id.tv_prestige);
		tvScore.setTextColor(color);
		tvScore.setText(Integer.toString(info.getMilitaryAchievement()));
		return convertView;
	}
}
