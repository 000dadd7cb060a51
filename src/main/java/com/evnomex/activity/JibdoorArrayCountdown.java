/*
 * Splits a count of seconds into hours, minutes and seconds, e.g. 7260 gives 2, 1, 0, and keeps
 * the owning activity.
 */
package com.evnomex.activity;

class JibdoorArrayCountdown {

	final JibdoorArrayActivity activity;

	public JibdoorArrayCountdown(JibdoorArrayActivity ctx, int t) {
		activity = ctx;
		hours = t / 3600;
		minutes = (t % 3600) / 60;
		seconds = (t % 3600) % 60;
	}

	int hours; // 小时数

	int minutes; // 分钟数

	int seconds; // 秒数
}
