/*
 * List adapter for the equipment strength ranking screen. It reads its rows straight from the
 * activity's items list on every call, so the count and the rows follow any change to that list
 * once the view redraws. Each row is cast to an EquipStrengthenShowInfo. The current player's own
 * rows get a highlight color in place of white. The equipment name takes its color from the item
 * config's quality.
 */
package com.evnomex.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * Rows for the equipment strength ranking: rank, owner, equipment name in its quality color and
 * its strength level.
 */
public class EquipAdapter extends BaseAdapter
{
	final SubPlyEquiqActivity activity;
	private LayoutInflater inflater;

	public EquipAdapter(SubPlyEquiqActivity parent, LayoutInflater inflater)
	{
		activity = parent;
		this.inflater = inflater;
	}

	@Override
	public int getCount()
	{
		// The count is taken from the activity's list each time; the adapter keeps no copy.
		return activity.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int id)
	{
		// The row position doubles as its id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo info = (ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo) activity.items.get(position);

		// A recycled row view is reused, and only a missing one is inflated, so every field below
		// must be set again for each row.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.plyequip_item, null);
		}

		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		int color = Color.WHITE;
		// A row whose player id matches the logged-in player gets the highlight color for rank,
		// name and level.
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

		TextView tvEquip = (TextView) convertView.findViewById(R.id.tv_equipname);
		// The name comes from the item table by config number. A number with no config row leaves
		// the equipment text empty.
		ItemConfig itemconfig = ConfigManager.getInstance().getItemTable(false).getItem(info.getEquip().getCfgNo());
		if (itemconfig != null)
		{
			tvEquip.setTextColor(ResourceHelper.qualityColor(itemconfig.quality));
			tvEquip.setText(itemconfig.name);
		}
		else
		{
			tvEquip.setText("");
		}

		TextView tvLevel = (TextView) convertView.findViewById(R.id.tv_strengthLevel);
		tvLevel.setTextColor(color);
		// The level is shown with a plus sign; for example, level 5 appears as +5.
		tvLevel.setText("+" + info.getEquip().getLevel());
		return convertView;
	}
}
