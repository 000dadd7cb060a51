/*
 * Supplies rows for the rich ranking list, reading SuperRichInfo entries straight from the
 * activity's rankItems list. getView inflates a row layout only when no recycled view is given,
 * then fills in order, name, VIP tag, level and copper money. The logged-in player's row, matched
 * by id against GameContext's PlayerInfo, uses the colour 0xFF60FF00, and all other rows use
 * white.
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

public class RichRankAdapter extends BaseAdapter
{
	/**
	 * Owner whose rankItems list backs getCount, getItem and getView.
	 */
	final SubPlyRichActivity activity;
	private LayoutInflater inflater; // 得到一个LayoutInfalter对象用来导入布局

	public RichRankAdapter(SubPlyRichActivity parent, LayoutInflater inflater)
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
		ProtoPlayer.RankInfoAnswer.SuperRichInfo info = activity.rankItems.get(position);

		if (convertView == null) // 如果缓存convertView为空，则需要创建View
		{
			// A recycled row keeps the colours and texts from its last use, so both branches below
			// reset every field and colour.
			convertView = inflater.inflate(R.layout.plyerich_item, null);
		}

		PlayerInfo txt = GameContext.getInstance().getPlayerInfo();
		if (info.getPlayerId() == txt.id) //排名中包含当前玩家,则高亮显示当前玩家信息
		{
			TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_rankingnum);
			tvOrder.setTextColor(0xFF60FF00);
			// The highlighted row shows the order supplied by the server, while other rows show
			// position + 1; for example, the first row shows 1.
			tvOrder.setText(Integer.toString(info.getOrder()));

			TextView tvName = (TextView) convertView.findViewById(R.id.tv_playername);
			tvName.setTextColor(0xFF60FF00);
			tvName.setText(info.getName());

			TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			tvVip.setText("VIP");
			// INVISIBLE rather than GONE keeps the label's space in the row.
			if (info.getIsVip())
				tvVip.setVisibility(View.VISIBLE);
			else
				tvVip.setVisibility(View.INVISIBLE);

			TextView tvLevLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
			tvLevLabel.setTextColor(0xFF60FF00);

			TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			tvLevel.setTextColor(0xFF60FF00);
			tvLevel.setText(Integer.toString(info.getLevel()));

			TextView tvCoppernum = (TextView) convertView.findViewById(R.id.tv_coppernum);
			tvCoppernum.setTextColor(0xFF60FF00);
			// The copper amount is shown as a plain decimal integer with no grouping.
			tvCoppernum.setText(Integer.toString(info.getCopperMoney()));
		}
		else
		{
			TextView tvOrder = (TextView) convertView.findViewById(R.id.tv_rankingnum);
			tvOrder.setTextColor(Color.WHITE);
			// The displayed rank here comes from the list position, not from info.getOrder().
			tvOrder.setText(Integer.toString(position + 1));

			TextView tvName = (TextView) convertView.findViewById(R.id.tv_playername);
			tvName.setTextColor(Color.WHITE);
			tvName.setText(info.getName());

			TextView tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			tvVip.setText("VIP");
			if (info.getIsVip())
				tvVip.setVisibility(View.VISIBLE);
			else
				tvVip.setVisibility(View.INVISIBLE);

			TextView tvLevLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
			tvLevLabel.setTextColor(Color.WHITE);

			TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			tvLevel.setTextColor(Color.WHITE);
			tvLevel.setText(Integer.toString(info.getLevel()));

			TextView tvCoppernum = (TextView) convertView.findViewById(R.id.tv_coppernum);
			tvCoppernum.setTextColor(Color.WHITE);
			tvCoppernum.setText(Integer.toString(info.getCopperMoney()));
		}
		return convertView;
	}
}
