/*
 * Opens the purchase detail screen for the tapped resource, passing the list's buy type and the
 * resource id taken from the tapped view's tag.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class GoldBuyItemClickListener implements View.OnClickListener {

	final GoldBuyActivity activity;
	public GoldBuyItemClickListener(GoldBuyActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onClick(View view) {
		// The tag must hold an Integer; unboxing a missing tag throws.
		int resId = (Integer) view.getTag();	
		Intent intent = new Intent();
		intent.setClass(this.activity, GoldBuySubActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("buytype", activity.buyType);
		bundle.putInt("resId", resId);
		intent.putExtras(bundle);
		this.activity.startActivityForResult(intent,0);

	}

}
