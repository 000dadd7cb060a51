package com.evnomex.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page of goods when the list comes to rest on its last row.
 */
class MarketScrollListener implements AbsListView.OnScrollListener {
	final BuySubActivity activity;

	MarketScrollListener(BuySubActivity activity) {
		this.activity = activity;
	}

	/**
	 * True when the list has come to rest showing its last row.
	 */
	static boolean restsAtEnd(AbsListView view, int scrollState) {
		return scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (restsAtEnd(view, scrollState)) {
			activity.requestGoods();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
