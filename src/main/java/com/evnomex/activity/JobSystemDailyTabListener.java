/*
 * Daily-tab handler. It swaps background drawables so the daily button looks selected and the
 * other two look unselected. It then clears the job list, shows daily jobs and records F_OnDaily
 * as the active tab.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

public class JobSystemDailyTabListener implements OnClickListener {

	final JobSystemActivity activity;

	public JobSystemDailyTabListener(JobSystemActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.dailyJobButton.setBackgroundResource(R.drawable.task_daily_f);
		activity.levelJobButton
				.setBackgroundResource(R.drawable.task_main_nf); // 取消选中主线任务
		activity.hiddenJobButton
				.setBackgroundResource(R.drawable.task_special_nf);// 取消选中支线任务
		activity.clearJobList();
		activity.showDailyJobs();
		activity.tabType = JobSystemTab.F_OnDaily;
	}

}
