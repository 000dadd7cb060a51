package com.evnomex.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page of the player's consignments when the list comes to rest on its last row.
 */
class MarketPager implements AbsListView.OnScrollListener {
	final MyGoodsSubActivity activity;

	MarketPager(MyGoodsSubActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (MarketScrollListener.restsAtEnd(view, scrollState)) {
			activity.requestGoods();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
