/*
 * Opens the sale screen for this prop, passing trade type 2 with the prop's id and name, and
 * expects a result back under request code 10.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PropSellOpenClickListener implements View.OnClickListener{
	
	final GenericPropActivity activity;

	public PropSellOpenClickListener(GenericPropActivity activity) {
		super();
		this.activity = activity;
	}
	public void onClick(View v) { 
	    Intent sellIntent = new Intent();
	    sellIntent.setClass(activity, SaleMyGoodsActivity.class);
		Bundle sellData = new Bundle();
		sellData.putInt("tradetype", 2);
		sellData.putLong("goodsid",activity.propInfo.id);
		sellData.putString("name", activity.propInfo.name);
		sellIntent.putExtras(sellData);		  
		activity.startActivityForResult(sellIntent,10);
	}
}
