/*
 * Shows the guide version of the job list. onCreate registers as a request observer, asks for
 * enabled jobs of any type and waits behind a network dialog. socketHandleMsg takes the reply,
 * stores it in the JobManager and adds one row per entry of its buildJobList. If a row exists, it
 * then starts a poller for the first row's button. Both a return from SeeJobGuider and the back
 * key end through closeGuide.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.activity.BaseActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.GameContext;
import com.evnomex.game.JobProgress;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

/**
 * Guide twin of the job list. It asks for the jobs as the job list does, shows the main-line ones
 * and leads the player to the first one, whose button opens SeeJobGuider; its return ends this
 * guide too.
 */
public class JobSystemGuider extends BaseActivity implements MessageHandler
{
	/**
	 * Set in onCreate and cleared in closeGuide.
	 */
	public static JobSystemGuider instance;

	GuideParam guideParam = null;
	/**
	 * The first row's button. It stays null when the job list is empty, and then no poller starts.
	 */
	View guideButton = null;

	/**
	 * Extra name under which SeeJobGuider receives the job's cfgNo.
	 */
	private String jobIdKey = "jobId";
	private JobSystemHandler handler = new JobSystemHandler(this);
	private JobSystemLocationPoller locationPoller = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		guideParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");

		setContentView(R.layout.layout_jobsystem);
		instance = this;

		Button levelJobButton = (Button)findViewById(R.id.btn_LevelJob);
		levelJobButton.setBackgroundResource(R.drawable.task_main_f);
		// Registering before the request is sent means the reply cannot arrive unobserved. The
		// observer is removed on the reply or on the back key.
		RequestSender.addObserver(this);
		RequestSender.sendGetEnabledJobsByType(ProtoBasis.eJobType.JT_ANY);
		showNetDialog(getString(R.string.dataRequesting));
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		// Only message 61442 with arg1 63 is the job reply here; any other message returns false
		// as not handled.
		if (msg.what != 61442 || msg.arg1 != 63)
		{
			return false;
		}
		// The dialog and the observer go before the error check, so a failed reply also ends the
		// wait, and later replies are ignored.
		cancelNetDialog();
		RequestSender.removeObserver(this);
		// A nonzero arg2 is an error code: the error dialog shows, no rows are added and no guide
		// starts.
		if (msg.arg2 != 0)
		{
			showErrorDialog(msg.arg2);
			return true;
		}
		// setJobs must run first, because buildJobList is read from the same JobManager right
		// after.
		GameContext.getInstance().getJobManager().setJobs(((ProtoPlayer.Jobs)msg.obj).getJobsList());
		LinearLayout jobsContainer = (LinearLayout)findViewById(R.id.jobsListView);
		TextView emptyText = (TextView)findViewById(R.id.tv_noJobDesc);
		List levelJobList = GameContext.getInstance().getJobManager().buildJobList;
		if (levelJobList.size() > 0)
			emptyText.setVisibility(View.GONE);
		else
			emptyText.setVisibility(View.VISIBLE);
		// Rows are numbered from 1, e.g. the first job shows 1.
		for (int i = 0; i < levelJobList.size(); i++)
		{
			addJobItem(jobsContainer, (JobProgress)levelJobList.get(i), i + 1);
		}

		// The guide points at the first job's button, once it has a place on the screen.
		if (guideButton != null)
		{
			locationPoller = new JobSystemLocationPoller(this);
			locationPoller.start();
		}
		return true;
	}

	/**
	 * Adds one row numbered by index, which starts at 1. The first row's button becomes the
	 * guide button.
	 */
	protected void addJobItem(LinearLayout jobsContainer, JobProgress jobInfo, int index)
	{
		LayoutInflater jobLayout = getLayoutInflater();
		View jobItem = jobLayout.inflate(R.layout.job_item, null);

		TextView indexText = (TextView)jobItem.findViewById(R.id.itemIndex);
		indexText.setText(Integer.toString(index));

		// The description comes from the job table entry for the job's cfgNo.
		JobInfo job = ConfigManager.getInstance().getJobTable(false).get(jobInfo.cfgNo);
		TextView descriptionText = (TextView)jobItem.findViewById(R.id.jobDescription);
		descriptionText.setText(job.description);

		TextView statusText = (TextView)jobItem.findViewById(R.id.jobStatus);
		Button checkInButton = (Button)jobItem.findViewById(R.id.btn_jobCheckIn);
		// Status 2 marks a finished job: its status text turns opaque green and the button reads
		// finish. Any other status shows undone and check-in.
		if (jobInfo.status == 2)
		{
			statusText.setText(getString(R.string.taskDone));
			statusText.setTextColor(0xff33FF00);
			checkInButton.setText(getString(R.string.finishJob));
		}
		else
		{
			statusText.setText(getString(R.string.taskUndone));
			checkInButton.setText(getString(R.string.checkIn));
		}

		// Copied into a final local so the click listener can capture it.
		final int jobId = jobInfo.cfgNo;
		checkInButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(JobSystemGuider.this, SeeJobGuider.class);
				intent.putExtra("StartGuideParam", guideParam);
				intent.putExtra(jobIdKey, jobId);
				// Any return from request 1 ends this guide in onActivityResult, whatever its
				// result.
				startActivityForResult(intent, 1);
			}
		});
		// Only the first row added sets the guide button.
		if (guideButton == null)
		{
			guideButton = checkInButton;
		}
		jobsContainer.addView(jobItem);
	}

	/**
	 * Queues the message on handler for later handling on the handler's thread.
	 */
	public void postMessage(int what, int arg1, int arg2, Object obj)
	{
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The job guide ends when SeeJobGuider closes, whether the rewards were claimed or not.
		closeGuide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The reply may still be outstanding, so the observer is removed here too. Returning
			// true keeps super.onKeyDown from running.
			RequestSender.removeObserver(this);
			closeGuide();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reached from both exits: ends the "JobSystemGuider" statistics, reports RESULT_OK, finishes
	 * and clears instance.
	 */
	public void closeGuide()
	{
		StatisticsManager.getInstance().end("JobSystemGuider");
		setResult(Activity.RESULT_OK, null);
		finish();
		instance = null;
	}
}
