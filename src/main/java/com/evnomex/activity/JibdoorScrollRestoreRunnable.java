/*
 * Runnable that scrolls the activity's scroll view back to the vertical offset saved in tick.
 */
package com.evnomex.activity;

class JibdoorScrollRestoreRunnable implements Runnable {

	final JibdoorActivity activity;

	JibdoorScrollRestoreRunnable(JibdoorActivity ctx) {
		activity = ctx;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.tick); // 恢复滚动条
	}

}
