package com.evnomex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evnomex.uc.R;

/**
 * Listener for the tabs of the market: starts the chosen page in the content area.
 */
class MarketTabListener implements View.OnClickListener
{
	final MarketActivity activity;
	
	MarketTabListener(MarketActivity activity)
	{
		this.activity = activity;
	}
   
	@SuppressWarnings("deprecation")
    @Override
    public void onClick(View v)
    {
		Class<?> page;
		String id;
		if (v.getId() == R.id.btn_tabbuy)
		{
			page = BuySubActivity.class;
			id = "buy";
		}
		else if (v.getId() == R.id.btn_tabsale)
		{
			page = SaleSubActivity.class;
			id = "sale";
		}
		else if (v.getId() == R.id.btn_tabmygoods)
		{
			page = MyGoodsSubActivity.class;
			id = "mygoods";
		}
		else
		{
			return;
		}
		activity.getLocalActivityManager().removeAllActivities();

		// The market's own extras, such as isalliance, go on to the page.
		Intent intent = new Intent(activity, page);
		intent.putExtras(activity.getIntent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.contentLayout.removeAllViews();
		activity.contentLayout.addView(activity.getLocalActivityManager().startActivity(id, intent).getDecorView());

		activity.selectTab((Button)v);
    }
}
