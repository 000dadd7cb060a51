/*
 * Supplies rows for the alliance ranking list, reading AllianceMilitaryAchievementInfo entries
 * straight from the activity's rankItems list. getView inflates a row layout only when no recycled
 * view is passed in, then fills in order, alliance name, level, total points, chieftain name and
 * VIP tag. The row of the player's own alliance is drawn in the colour 0xFF60FF00, and every other
 * row is drawn in white.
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
import com.evnomex.protocol.ProtoPlayer.RankInfoAnswer.AllianceMilitaryAchievementInfo;
import com.evnomex.uc.R;

public class UnionCbtScoreAdapter extends BaseAdapter
{
	/**
	 * Owner whose rankItems list backs getCount, getItem and getView.
	 */
	final SubUnionCbtScoreActivity activity;
	private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局

	public UnionCbtScoreAdapter(SubUnionCbtScoreActivity parent, LayoutInflater inflater)
	{
		activity = parent;
		this.inflater = inflater; // 构造器
	}

	@Override
	public int getCount()
	{
		return activity.rankItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.rankItems.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		// The list position doubles as the row id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AllianceMilitaryAchievementInfo info = activity.rankItems.get(position);

		if (convertView == null) // 如果缓存convertView为空，则需要创建View
		{
			// A recycled row keeps the colours and texts from its last use, so both branches below
			// set every field and colour again.
			convertView = inflater.inflate(R.layout.unioncbtscore_item, null);
		}

		PlayerInfo txt = GameContext.getInstance().getPlayerInfo();
		// Both tests must hold: if txt.allianceId is 0, no row is highlighted even when a row's
		// alliance id is also 0, and if it is 12, only the row whose getAllianceId() is 12 is
		// highlighted.
		if (info.getAllianceId() == txt.allianceId && txt.allianceId > 0) //排名中包含自己的联盟,则高亮显示自己联盟
		{
			TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_rankingnum);
			tvOrder.setTextColor(0xFF60FF00);
			// The highlighted row shows the order supplied by the server, while other rows show
			// position + 1; for example, the fifth row shows 5.
			tvOrder.setText(Integer.toString(info.getOrder()));

			TextView tvUnionName = (TextView) convertView.findViewById(R.id.tv_unionname);
			tvUnionName.setTextColor(0xFF60FF00);
			tvUnionName.setText(info.getName());

			TextView tvLevelLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
			tvLevelLabel.setTextColor(0xFF60FF00);

			TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			tvLevel.setTextColor(0xFF60FF00);
			tvLevel.setText(Integer.toString(info.getLevel()));

			TextView tvTotalPoints = (TextView) convertView.findViewById(R.id.tv_totalPoints);
			tvTotalPoints.setTextColor(0xFF60FF00);
			// getTotalNum() fills the total points column.
			tvTotalPoints.setText(Integer.toString(info.getTotalNum()));

			TextView tvUnionLeader = (TextView) convertView.findViewById(R.id.tv_unionLeader);
			tvUnionLeader.setTextColor(0xFF60FF00);
			tvUnionLeader.setText(info.getChieftainName());
			
			TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			tvVip.setText("VIP");
			// INVISIBLE rather than GONE keeps the label's space in the row.
			if (info.getIsVip())
				tvVip.setVisibility(View.VISIBLE);
			else
				tvVip.setVisibility(View.INVISIBLE);
		}
		else
		{
			TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_rankingnum);
			tvOrder.setTextColor(Color.WHITE);
			// The displayed rank here comes from the list position, not from info.getOrder().
			tvOrder.setText(Integer.toString(position + 1));

			TextView tvUnionName = (TextView) convertView.findViewById(R.id.tv_unionname);
			tvUnionName.setTextColor(Color.WHITE);
			tvUnionName.setText(info.getName());

			TextView tvLevelLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
			tvLevelLabel.setTextColor(Color.WHITE);

			TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			tvLevel.setTextColor(Color.WHITE);
			tvLevel.setText(Integer.toString(info.getLevel()));

			TextView tvTotalPoints = (TextView) convertView.findViewById(R.id.tv_totalPoints);
			tvTotalPoints.setTextColor(Color.WHITE);
			tvTotalPoints.setText(Integer.toString(info.getTotalNum()));

			TextView tvUnionLeader = (TextView) convertView.findViewById(R.id.tv_unionLeader);
			tvUnionLeader.setTextColor(Color.WHITE);
			tvUnionLeader.setText(info.getChieftainName());
			
			TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			tvVip.setText("VIP");
			if (info.getIsVip())
				tvVip.setVisibility(View.VISIBLE);
			else
				tvVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
