/*
 * Per-row record for a JibdoorActivity queue entry, holding the three TextViews and the timing and
 * queue figures behind them.
 */
package com.evnomex.activity;

import android.widget.TextView;

public class JibdoorViewHolder {

	final JibdoorActivity activity;

	public TextView labelView; // 名称

	public TextView valueView; // 剩余时间或队列空闲提示

	public TextView detailView; // 详细信息

	public long endTime; // 结束时间

	public int level; // 当前等级

	public int count; // 队列里升级总个数

	public int index; // 队列位置

	public JibdoorViewHolder(JibdoorActivity ctx) {
		activity = ctx;
		endTime = 0l;
		level = 0;
		count = 0;
		index = 0;
		progress = 0f;
	}

	/**
	 * Declared after the constructor but still reset to 0 there.
	 */
	public float progress;
}
