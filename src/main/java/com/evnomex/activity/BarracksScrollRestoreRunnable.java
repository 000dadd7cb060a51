/*
 * Scrolls the barracks scroll view back to the vertical offset that the click listeners saved in
 * selectedIndex.
 */
package com.evnomex.activity;

class BarracksScrollRestoreRunnable implements Runnable {

	final BarracksActivity activity;
	BarracksScrollRestoreRunnable(BarracksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.selectedIndex);
	}
}
