/*
 * When run, scrolls the academy scroll view back to the vertical offset held in activity.scrollY.
 */
package com.evnomex.activity;

class AcademyScrollRestoreRunnable implements Runnable {
	final AcademyActivity activity;
	AcademyScrollRestoreRunnable(AcademyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.scrollY);
	}
}
