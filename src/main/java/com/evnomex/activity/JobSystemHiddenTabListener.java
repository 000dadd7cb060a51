/*
 * Hidden-tab handler. It swaps background drawables so the special button looks selected and the
 * other two look unselected. It then clears the job list, shows hidden jobs and records F_OnHidden
 * as the active tab.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

public class JobSystemHiddenTabListener implements OnClickListener {

	final JobSystemActivity activity;

	public JobSystemHiddenTabListener(JobSystemActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		activity.hiddenJobButton
				.setBackgroundResource(R.drawable.task_special_f);// 选中支线任务
		activity.levelJobButton
				.setBackgroundResource(R.drawable.task_main_nf); // 取消选中主线任务
		activity.dailyJobButton.setBackgroundResource(R.drawable.task_daily_nf);
		activity.clearJobList();
		activity.showHiddenJobs();
		activity.tabType = JobSystemTab.F_OnHidden;
	}

}
