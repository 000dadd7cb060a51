/*
 * Mutable per-row record for a lumbermill queue item. It holds timing, text, and queue figures
 * (slot, level, count, cost, position), plus the three TextViews that show them. Accessors exist
 * for only some of these fields.
 */
package com.evnomex.activity;

import android.widget.TextView;

class LumbermillViewHolder {

	final LumbermillActivity activity;

	/**
	 * Sets each field to zero or null, so a new holder has no data or views.
	 */
	public LumbermillViewHolder(LumbermillActivity ctx) {
		activity = ctx;
		startTime = 0l;
		endTime = 0l;
		name = null;
		description = null;
		level = 0;
		count = 0;
		cost = 0;
		duration = 0;
		slot = 0;
		position = 0;
		nameView = null;
		costView = null;
		timeView = null;
	}

	/**
	 * Start and end are longs, while duration is an int.
	 */
	public long startTime; // 起始时间

	public long endTime; // 结束时间

	public String name; // 名称

	public String description; // 描述

	public int slot; // 升级槽

	public int level; // 等级

	public int count; // 个数

	public int cost; // 总消耗

	public int duration; // 总耗时

	public int position; // 队列中位置

	public TextView nameView; // 名字

	public TextView costView; // 消耗

	public TextView timeView; // 耗时倒计时

	/**
	 * Plain accessors with no checks; the fields are public, so callers may also read and write
	 * them directly.
	 */
	public String getDescription() {
		return description;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
