/*
 * Builds the sell list rows from the activity's goodsList and reuses recycled row views. For a
 * record with id 0, the amount is read live from the resource sync thread instead of the record.
 * Every sell button shares the activity's itemClickHandler and carries its row position as its
 * tag.
 */
package com.evnomex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.game.BuildingRecord;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * Row adapter over activity.goodsList: one resource (the city's amount of its type) or treasure
 * with its icon, name, amount and a sell button.
 */
class SaleAdapter extends BaseAdapter {
	final SaleSubActivity activity;
	private LayoutInflater inflater;

	SaleAdapter(SaleSubActivity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
	}

	public int getCount() {
		return activity.goodsList.size();
	}

	public Object getItem(int position) {
		// A position outside the list returns null instead of throwing.
		if (position >= activity.goodsList.size() || position < 0) return null;
		return activity.goodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sale_item, null);
		}
		BuildingRecord record = (BuildingRecord) activity.goodsList.get(position);

		ImageView image = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
		try {
			// Any exception from the icon lookup falls back to the market_default image.
			image.setBackgroundResource(ResourceHelper.lookupResourceId(record.icon));
		} catch (Exception e) {
			image.setBackgroundResource(R.drawable.market_default);
		}
		((TextView) convertView.findViewById(R.id.tv_goodsname)).setText(record.name);
		int amount = record.amount;
		// Id 0 marks a resource row, whose amount the record does not hold.
		if (record.id == 0) {
			ResourceAmount held = new ResourceAmount();
			((ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres")).readCurrent(held);
			// The type selects the slot: 2 wood, 3 stone, 4 food, 5 iron. For example, type 4
			// reads food, and 120.7 is shown as 120.
			amount = (int) new float[] {held.wood, held.stone, held.food, held.iron}[record.type - 2];
		}
		((TextView) convertView.findViewById(R.id.tv_goodsnum)).setText(Integer.toString(amount));

		// The row position travels in the tag, so the one shared handler knows which record to
		// sell.
		Button sell = (Button) convertView.findViewById(R.id.btn_Sell);
		sell.setTag(position);
		// The tag and listener are set on every call, because a recycled view still carries the
		// position of its previous row.
		sell.setOnClickListener(activity.itemClickHandler);
		return convertView;
	}
}
