/*
 * Level-tab handler. It swaps background drawables so the main button looks selected and the other
 * two look unselected. It then clears the job list, shows level jobs and records F_OnLevel as the
 * active tab.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

public class JobSystemLevelTabListener implements OnClickListener {

	final JobSystemActivity activity;

	public JobSystemLevelTabListener(JobSystemActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.levelJobButton.setBackgroundResource(R.drawable.task_main_f); // 选中主线任务
		activity.dailyJobButton.setBackgroundResource(R.drawable.task_daily_nf);// 取消选中日常任务
		activity.hiddenJobButton
				.setBackgroundResource(R.drawable.task_special_nf);// 取消选中支线任务
		activity.clearJobList();
		activity.showLevelJobs();
		activity.tabType = JobSystemTab.F_OnLevel;
	}

}
