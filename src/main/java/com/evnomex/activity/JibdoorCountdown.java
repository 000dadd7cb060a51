/*
 * Splits a count of seconds into hours, minutes and seconds, e.g. 59 gives 0, 0, 59, for a
 * JibdoorActivity.
 */
package com.evnomex.activity;

class JibdoorCountdown {

	final JibdoorActivity activity;

	public JibdoorCountdown(JibdoorActivity ctx, int t) {
		activity = ctx;
		hours = t / 3600;
		minutes = (t % 3600) / 60;
		seconds = (t % 3600) % 60;
	}

	int hours; // 小时数

	int minutes; // 分钟数

	int seconds; // 秒数
}
