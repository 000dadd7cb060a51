/*
 * Loads more treasures when the list comes to rest at its last row. onScroll keeps the index of
 * the last visible row on the activity, and onScrollStateChanged compares it with the item count
 * once scrolling stops.
 */
package com.evnomex.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚动监听器
 *
 */
public class TreasureScrollListener implements OnScrollListener
{
	final UnionTreasureActivity activity;

	public TreasureScrollListener(UnionTreasureActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// With 20 items, stopping with row 19 visible requests more; stopping at row 18 does not.
		if(scrollState == SCROLL_STATE_IDLE && activity.lastVisibleItem >= view.getCount() - 1)		//到滚动到最底部，加载更多
		{
			activity.requestTreasureList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// With the first visible row at 5 and 4 rows visible, the last visible index is 8.
		activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
}
