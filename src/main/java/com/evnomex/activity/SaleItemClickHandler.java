package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnomex.game.BuildingRecord;

/**
 * Opens the sell form for the resource (trade type 1, a row without an id) or the treasure (trade
 * type 2) of the clicked row, with request code 9.
 */
class SaleItemClickHandler implements View.OnClickListener {
	final SaleSubActivity activity;

	SaleItemClickHandler(SaleSubActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int position = (Integer) v.getTag();
		BuildingRecord record = (BuildingRecord) activity.goodsList.get(position);
		activity.selectedType = record.type;
		activity.selectedGoodsId = record.id;

		Intent intent = new Intent();
		intent.setClass(activity, SaleMyGoodsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("tradetype", record.id == 0 ? 1 : 2);
		bundle.putInt("restype", record.type);
		bundle.putLong("goodsid", record.id);
		bundle.putString("name", record.name);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 9);
	}
}
