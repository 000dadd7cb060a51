/*
 * Shows the player's tasks under three tabs, level, daily and hidden, as rows inside a
 * LinearLayout. onCreate binds the tab buttons, registers with RequestSender, requests jobs of
 * type JT_ANY and shows a wait dialog. socketHandleMsg passes replies whose arg1 is 63 to
 * onJobsReceived, which stores the jobs in the job manager and calls refreshJobs. refreshJobs
 * clears the rows and picks a list by tabType: buildJobList for the level tab, researchJobList for
 * daily and trainJobList for hidden. When a child screen returns RESULT_OK, the jobs are requested
 * again.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.AppState;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.JobProgress;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

public class JobSystemActivity extends BaseActivity implements MessageHandler
{
	private GameContext gameData = GameContext.getInstance();
	/**
	 * Null until onCreate sets it, which is why clearJobList checks it.
	 */
	private LinearLayout jobsContainer = null;
	Button levelJobButton; 					/*主线任务标签按钮*/
	Button dailyJobButton;					/*日常任务标签按钮*/
	Button hiddenJobButton;					/*隐藏任务标签按钮*/
	String jobIdKey = "jobId";
//	保存当前所在的标签
	JobSystemTab tabType = JobSystemTab.F_OnLevel;
	private List jobList = null;
	private TextView emptyText;
	/**
	 * Set to JT_ANY in onCreate and reused for the repeat request in onActivityResult.
	 */
	private ProtoBasis.eJobType jobType;
	
	public String intToText(int value)
	{
		return Integer.toString(value);
	}
	
	public void bindViews()
	{
		levelJobButton = (Button) this.findViewById(R.id.btn_LevelJob);
		// The level tab starts with its selected background, to match the default tabType.
		levelJobButton.setBackgroundResource(R.drawable.task_main_f);			/** 进来默认为主线任务标签 */
		JobSystemLevelTabListener levelTabListener = new JobSystemLevelTabListener(this);	/** 设置主线任务按钮监听器 */
		levelJobButton.setOnClickListener(levelTabListener);
		
		dailyJobButton = (Button) this.findViewById(R.id.btn_DailyJob);
		JobSystemDailyTabListener dailyTabListener = new JobSystemDailyTabListener(this);	/** 设置日常任务按钮监听器 */
		dailyJobButton.setOnClickListener(dailyTabListener);
		
		hiddenJobButton = (Button) this.findViewById(R.id.btn_HiddenJob);
		JobSystemHiddenTabListener hiddenTabListener = new JobSystemHiddenTabListener(this);	/** 设置隐藏任务按钮监听器 */
		hiddenJobButton.setOnClickListener(hiddenTabListener);
		
		emptyText = (TextView) this.findViewById(R.id.tv_noJobDesc);
	}
	
	/**
	 * Inflates one row per job and appends it to jobsContainer. The index shown is 1-based, as the
	 * show methods pass i+1.
	 */
	protected void addJobItem(JobProgress jobInfo, int index)
	{
		 LayoutInflater jobLayout = getLayoutInflater();
		 View jobItem = jobLayout.inflate(R.layout.job_item, null);
 		
		 TextView indexText = (TextView) jobItem.findViewById(R.id.itemIndex);
		 indexText.setText(intToText(index));
		 
		 // The description comes from the config table, looked up by the job's cfgNo.
		 JobInfo job = ConfigManager.getInstance().getJobTable(false).get(jobInfo.cfgNo);
		 
		 TextView descriptionText = (TextView) jobItem.findViewById(R.id.jobDescription);
		 descriptionText.setText(job.description);
		 
		 TextView jobText1 = (TextView) jobItem.findViewById(R.id.jobStatus);
		 // Status 2 counts as done: green status text and the finish label. Any other status shows
		 // undone and check-in.
		 if (jobInfo.status == 2){
			 jobText1.setText(this.getString(R.string.taskDone));
			 jobText1.setTextColor(0xff33FF00);
		 }
		 else
			 jobText1.setText(this.getString(R.string.taskUndone));
		 
		 Button checkInButton = (Button) jobItem.findViewById(R.id.btn_jobCheckIn);
		 // The button's view id is replaced by cfgNo, so it no longer equals R.id.btn_jobCheckIn
		 // and instead carries the job number.
		 checkInButton.setId(jobInfo.cfgNo);
		 if(jobInfo.status == 2)
			 checkInButton.setText(this.getString(R.string.finishJob));
		 else
			 checkInButton.setText(this.getString(R.string.checkIn));
		 checkInButton.setOnClickListener(new JobSystemSeeJobListener(this));
	     jobsContainer.addView(jobItem);
	}
	
	public boolean onJobsReceived(ProtoPlayer.Jobs jobs)
    {
    	// Same pattern as other answers: close the dialog, then show an error and return false on
    	// a null or failed reply.
    	this.cancelNetDialog();
    	
    	if(null == jobs  ||  ProtoBasis.eErrorCode.OK != jobs.getErrCode())
		{
    		if (null != jobs)
    			this.showErrorDialog(jobs.getErrCode().getNumber());
    		return false;
		}
    	
    	// The list is stored before refreshJobs runs, because the show methods read the manager's
    	// lists.
    	gameData.getJobManager().setJobs(jobs.getJobsList());
    	refreshJobs();
		return true;
    }
	
	protected void clearJobList()
	{
		if (jobsContainer != null)
			jobsContainer.removeAllViews();
	}
	
	/**
	 * Clearing first keeps rows from piling up when the list is redrawn after each reply.
	 */
	protected void refreshJobs()
	{
		clearJobList();
		
		if(tabType == JobSystemTab.F_OnLevel) {
			showLevelJobs();
		}
		else if(tabType == JobSystemTab.F_OnDaily) {
			showDailyJobs();
		}
		else if(tabType == JobSystemTab.F_OnHidden) {
			showHiddenJobs();
		}
	}
	
	protected void showLevelJobs()
	{
		// A null list adds nothing and leaves emptyText as it was. For example, three jobs become
		// rows numbered 1, 2 and 3.
		List levelJobList = gameData.getJobManager().buildJobList;
		if (levelJobList != null)
    	{
    		if (levelJobList.size() > 0)
    			emptyText.setVisibility(View.GONE);
    		else
    			emptyText.setVisibility(View.VISIBLE);
    		
    		for (int i = 0; i < levelJobList.size(); i++) {
		   		this.addJobItem((JobProgress)(levelJobList.get(i)), i+1);
    		}	
    	}	
	}
	
	protected void showDailyJobs()
	{
		List dailyJobList = gameData.getJobManager().researchJobList;
		if (dailyJobList != null)
		{
			if (dailyJobList.size() > 0)
    			emptyText.setVisibility(View.GONE);
    		else
    			emptyText.setVisibility(View.VISIBLE);
    		
    		for (int i = 0; i < dailyJobList.size(); i++){
   		    	this.addJobItem((JobProgress)(dailyJobList.get(i)), i+1);
		    }	
		}
	}
	
	protected void showHiddenJobs()
	{
		List hiddenJobList = gameData.getJobManager().trainJobList;
		if (hiddenJobList != null)
		{
			if (hiddenJobList.size() > 0)
    			emptyText.setVisibility(View.GONE);
    		else
    			emptyText.setVisibility(View.VISIBLE);
    		
    		for (int i = 0; i < hiddenJobList.size(); i++){
   		    	this.addJobItem((JobProgress)(hiddenJobList.get(i)), i+1);
		    }	
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode is not checked: any child returning RESULT_OK triggers a new request with
		// the last jobType.
		switch (resultCode)
		{
		case Activity.RESULT_OK:
			/** 请求所有任务 */
			RequestSender.sendGetEnabledJobsByType(jobType);
			showNetDialog(this.getString(R.string.dataRequesting));
			break;
		case Activity.RESULT_CANCELED:
			break;
		default:
			break;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If app state is not initialized, the screen finishes without a layout or request.
		if (AppState.initialized == false)
			this.finish();
		else {
			this.setContentView(R.layout.layout_jobsystem);
			
			Button button_help = (Button)this.findViewById(R.id.btn_help);
			button_help.setOnClickListener(new JobSystemHelpListener(this));
			Button button_close = (Button)this.findViewById(R.id.btn_close);
			button_close.setOnClickListener(new JobSystemCloseListener(this));
			
			jobsContainer = (LinearLayout) this.findViewById(R.id.jobsListView);
			this.bindViews();
			// The observer is registered before the request is sent, so the reply can reach this
			// screen.
			RequestSender.addObserver(this);
			jobType = ProtoBasis.eJobType.JT_ANY;
			RequestSender.sendGetEnabledJobsByType(jobType);	/** 请求所有任务 */
			showNetDialog(this.getString(R.string.dataRequesting));
			
			// Cleared each time the task screen is opened.
			GameConfig.hasAchievedJob = false;
		} 
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Removes the observer and reports RESULT_CANCELED before finishing; super still sees the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
		setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only messages with arg1 63 are handled. A send failure is ignored when arg2 equals
		// RESULT_CANCELED. True means the message was consumed.
		switch(msg.what)
		{
		case 61441:		// send failed
			if (63 == msg.arg1 &&
				Activity.RESULT_CANCELED != msg.arg2)
				return this.netSendFail();
			break;
		case 61442:		// job list received
			if (63 == msg.arg1) {
				this.onJobsReceived((ProtoPlayer.Jobs)msg.obj);
				return true;
			}
			break;
		case 61446:		// timed out
			if (63 == msg.arg1) {
				return this.netTimeout();
			}
		default:
			break;		
		}
		return false;
	}
}
