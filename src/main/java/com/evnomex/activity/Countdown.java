/*
 * Splits a count of seconds into whole hours, minutes and seconds, e.g. 3725 gives 1, 2, 5.
 */
package com.evnomex.activity;

public class Countdown {

	public Countdown(int t) {
		hours = t / 3600;
		minutes = (t % 3600) / 60;
		seconds = (t % 3600) % 60;
	}

	public int hours; // 小时数

	public int minutes; // 分钟数

	public int seconds; // 秒数
}
