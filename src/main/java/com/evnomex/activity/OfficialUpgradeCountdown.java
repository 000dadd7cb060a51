/*
 * Splits a second count into whole hours, minutes and seconds: 3725 gives 1 hour, 2 minutes and 5
 * seconds.
 */
package com.evnomex.activity;

/**
 * OfficialUpgradeActivity 升级计时类
 *
 */

class OfficialUpgradeCountdown {
	int hours;
	int minutes;
	int seconds;
	
	final OfficialUpgradeActivity activity;
	public OfficialUpgradeCountdown(OfficialUpgradeActivity activity,int seconds)
	{
		this.activity=activity;
		hours=seconds/3600;
		seconds = seconds %3600;
		minutes = seconds/60;
		this.seconds = seconds%60;
	}
}
