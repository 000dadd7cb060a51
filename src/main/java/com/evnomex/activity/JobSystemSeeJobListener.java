/*
 * Opens SeeJobActivity for the clicked job. It passes the view's id under jobIdKey with request
 * code 1.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class JobSystemSeeJobListener implements OnClickListener {

	final JobSystemActivity activity;

	public JobSystemSeeJobListener(JobSystemActivity ctx) {
		activity = ctx;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, SeeJobActivity.class);
		Bundle bundle = new Bundle();
		// Job rows must carry their job id as the view id for this to pick the right job.
		int jobId = v.getId();
		bundle.putInt(activity.jobIdKey, jobId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

}
