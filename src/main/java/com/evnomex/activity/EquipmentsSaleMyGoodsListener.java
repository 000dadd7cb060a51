/*
 * Opens SaleMyGoodsActivity for the selected equipment with request code 10. Its extras carry
 * trade type 3, the equipment id and its name.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class EquipmentsSaleMyGoodsListener implements View.OnClickListener 
{
	final EquipmentsActivity activity;
	
	public EquipmentsSaleMyGoodsListener(EquipmentsActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View arg0) 
	{
		Intent intent = new Intent();
		intent.setClass(activity, SaleMyGoodsActivity.class);		
		Bundle myBundle = new Bundle();		
		// The keys "tradetype", "goodsid" and "name" must match the ones SaleMyGoodsActivity reads
		// from its extras.
		myBundle.putInt("tradetype", 3);
		myBundle.putLong("goodsid", activity.selected.equipId);
		myBundle.putString("name", activity.selected.name);
		
		intent.putExtras(myBundle);		
		activity.startActivityForResult(intent, 10);
		
	}

}
