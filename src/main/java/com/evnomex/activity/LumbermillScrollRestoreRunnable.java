/*
 * Runnable that scrolls the activity's scroll view back to the vertical offset saved in
 * pendingCount.
 */
package com.evnomex.activity;

class LumbermillScrollRestoreRunnable implements Runnable {

	final LumbermillActivity activity;

	LumbermillScrollRestoreRunnable(LumbermillActivity ctx) {
		activity = ctx;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.pendingCount); // 恢复滚动条
	}

}
