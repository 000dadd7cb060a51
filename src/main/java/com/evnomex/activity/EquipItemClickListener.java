/*
 * Row click handler for the equipment strength ranking list. It takes the row at the clicked
 * position from the activity's items list, the same list the adapter draws. It then passes that
 * equipment's config number, strength level and maker to EquipDetailActivity as intent extras. The
 * detail screen is started for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evnomex.protocol.ProtoPlayer;

/**
 * Opens the details of the clicked row's equipment.
 */
public class EquipItemClickListener implements AdapterView.OnItemClickListener
{
	final SubPlyEquiqActivity activity;

	public EquipItemClickListener(SubPlyEquiqActivity parent)
	{
		activity = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo info = (ProtoPlayer.RankInfoAnswer.EquipStrengthenShowInfo) activity.items.get(position);
		Intent intent = new Intent();
		intent.setClass(activity, EquipDetailActivity.class);
		intent.putExtra("configid", info.getEquip().getCfgNo());
		intent.putExtra("strengthlevel", info.getEquip().getLevel());
		intent.putExtra("maker", info.getEquip().getArtificer());
		activity.startActivityForResult(intent, 0);
	}
}
