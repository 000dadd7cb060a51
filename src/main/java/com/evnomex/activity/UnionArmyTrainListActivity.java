/*
 * Shows the alliance's troop count for each soldier type and, for allyAuth 2 or 3, each type's
 * running training task with a countdown. refreshTrainViews fills the counts, descriptions and
 * per-type buttons from ArmyData and SyncManager. refreshResidueTimes writes the time left for
 * each running task. onCreate draws both, starts a one-second "uniontrain" schedule with a
 * CityTimerTask built on this screen, registers with RequestSender and requests the training
 * queue. Queue, task-data and personnel replies redraw the screen, and onDestroy cancels the
 * schedule.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.ArmyData;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainTask;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import common.util.TimeFormat;

public class UnionArmyTrainListActivity extends BaseActivity implements MessageHandler, TimerCallback {
	
	private ArmyData armyData = GameContext.getInstance().getArmyData();
	/** 任务事件 */
	SyncManager trainManager = GameContext.getInstance().getSyncManager();
	/** 更新界面 */
	private TrainListHandler handler = new TrainListHandler(this);
	/**
	 * These six id arrays are parallel to branchIndexes: entry j of each belongs to force type
	 * branchIndexes[j], so all of them must keep the same length and order.
	 */
	private int[] countTextIds = {
			R.id.tv_footmanNum, 
			R.id.tv_cavalryNum, 
			R.id.tv_arrowmanNum, 
			R.id.tv_TankNum}; 
	private int[] descTextIds = {
			R.id.tv_footmanDesc, 
			R.id.tv_cavalryDesc, 
			R.id.tv_arrowmanDesc, 
			R.id.tv_tankDesc};
	private int[] layoutIds = {
			R.id.ll_footmanTraining, 
			R.id.ll_cavalryTraining, 
			R.id.ll_arrowmanTraining, 
			R.id.ll_tanktraining};
	private int[] residueTimeIds = {
			R.id.tv_footmanResidueTime,
			R.id.tv_cavalryResidueTime,
			R.id.tv_arrowmanResidueTime,
			R.id.tv_TankResidueTime};
	private int[] trainingNumIds = {
			R.id.tv_footmanTrainingNum,
			R.id.tv_cavalryTrainingNum,
			R.id.tv_arrowmanTrainingNum,
			R.id.tv_TankTrainingNum};
	private int[] speedButtonIds = {
			R.id.btn_footmanTrainSpeed,
			R.id.btn_cavalryTrainSpeed,
			R.id.btn_arrawmanTrainSpeed,
			R.id.btn_TankTrainSpeed};
	/**
	 * Force types 0 to 3, in display order.
	 */
	private int[] branchIndexes = {0,1,2,3};
	
	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange msg, int flg) {
		if(null== msg || 0!= flg){
			return;
		}
		PlayerInfo pl = GameContext.getInstance().getPlayerInfo();
		// Only a change for the current player triggers a redraw; refreshTrainViews reads that
		// player's allyAuth to decide which training rows appear.
		if(msg.getPlayerId() == pl.id){
			refreshTrainViews();
		}
	}
	
	protected void refreshTrainViews(){
		Button donateButton = (Button)findViewById(R.id.btn_donate);
		// Each refresh sets a new click listener, which replaces the previous one.
		donateButton.setOnClickListener(new TrainListDonateClickListener(this));			
		
		TextView countText;
		Corps forces =  armyData.troops;
		for(int j=0; j<branchIndexes.length; j++){
			Force force = forces.findForceByType(branchIndexes[j]);
			countText = (TextView)findViewById(countTextIds[j]);
			if(force!=null){
				countText.setText(Integer.toString(force.number));
			}else{
				countText.setText(Integer.toString(0));
			}
			
			TextView descText = (TextView)findViewById(descTextIds[j]);
			// The stats table must hold a row for every type in branchIndexes.
			descText.setText(ConfigManager.getInstance().getSoldierStatsTable(false).get(branchIndexes[j]).description);
			
			Button speedUpBtn = (Button)findViewById(speedButtonIds[j]);
			LinearLayout layout = (LinearLayout) findViewById(layoutIds[j]);
			PlayerInfo pl = GameContext.getInstance().getPlayerInfo();
			//是否有权限
			if( pl.allyAuth == 2
					||  pl.allyAuth == 3	){
				// Any allyAuth value other than 2 or 3 hides both the button and the task row.
				speedUpBtn.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				
				TrainTask trainTask = new TrainTask();
				// findVarByInt fills trainTask when that type has a task, and a positive startTime
				// is what marks the task as running.
				trainManager.findVarByInt(branchIndexes[j], trainTask);
				
				speedUpBtn.setOnClickListener(new TrainListItemClickListener(this));
				
				speedUpBtn.setTag(Integer.valueOf(branchIndexes[j]));
				// A running task shows the speed-up label and its unit count. Otherwise the button
				// offers training and the row is hidden.
				if(trainTask.startTime>0){
					speedUpBtn.setText(R.string.speedup);
					layout.setVisibility(View.VISIBLE);
					TextView tv =(TextView)findViewById(trainingNumIds[j]);
					tv.setText(Integer.toString(trainTask.force.number));
				}else{
					speedUpBtn.setText(R.string.train);
					layout.setVisibility(View.GONE);
				}
			}else{
				speedUpBtn.setVisibility(View.GONE);
				layout.setVisibility(View.GONE);
			}			
		}		
	}
	
	/**队伍状态更新*/
	protected  boolean onQueueUpdate(ProtoAlliance.AllianceQueue queue,int flg) {
		// Only training-queue replies with arg2 of 0 trigger a redraw. Returning false leaves the
		// message for later observers.
		if(queue==null || 0 !=flg || queue.getType()!=ProtoBasis.eQueueType.Q_TRAINING ){
			return false;
		}
		refreshTrainViews();
		refreshResidueTimes();
		return false;
	}
	
	/**训练任务更新*/
	protected boolean onVarDataUpdate(ProtoAlliance.AllianceVarDatPack varData,int flg) {
		if(varData==null || 0 !=flg ){
			return false;
		}
		refreshTrainViews();
		refreshResidueTimes();
		return true;
	}
	
	

	protected void refreshResidueTimes(){
		for (int i = 0; i < branchIndexes.length; i++) {
			TrainTask trainTask = new TrainTask();
			trainManager.findVarByInt(branchIndexes[i], trainTask);
			if (trainTask.startTime>0) {
				long startTime = trainTask.startTime;
				long ns = System.nanoTime() / 1000000;
				// Elapsed time uses the same nanoTime-based milliseconds as the task's startTime.
				// Duration is treated as milliseconds, and the result comes out in seconds: a
				// 60000 ms task started 15000 ms ago shows 45 seconds.
				final long residueTime =(trainTask.duration - (ns - startTime))/1000;
				TextView tv = (TextView) findViewById(residueTimeIds[i]);
				// Overdue tasks show zeros instead of a negative time. Types without a running
				// task keep their last text.
				if(residueTime > 0){
					tv.setText(TimeFormat.format(residueTime));
				}else {
					tv.setText("00:00:00");
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only RESULT_OK triggers a redraw and schedules "uniontrain" again under the same name.
		switch(resultCode){
		case RESULT_OK:
			refreshTrainViews();
			refreshResidueTimes();
			GameContext.getInstance().getScheduler().schedule("uniontrain", new CityTimerTask(this), 1000, 1000);
			break;
		default:
			break;
		}
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppState.initialized == false){
			this.finish();
			return ;
		}
		
		setContentView(R.layout.layout_unionarmytrainlist);
		
		Button btn_help = (Button)findViewById(R.id.btn_help);
		btn_help.setOnClickListener(new TrainListHelpClickListener(this));
		Button btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new TrainListCloseClickListener(this));
		refreshTrainViews();
		refreshResidueTimes();
		// Ticks start after one second and repeat every second. onDestroy cancels the schedule by
		// this name.
		GameContext.getInstance().getScheduler().schedule("uniontrain", new CityTimerTask(this), 1000, 1000);
		RequestSender.addObserver(this);
		// The reply, arg1 2042, is handled by onQueueUpdate.
		RequestSender.sendAllianceQueue(2042, 2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameContext.getInstance().getScheduler().cancel("uniontrain");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// finish isn't called here; the super call's default back-key handling closes the
			// screen.
			setResult(RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**接受到消息*/
	@Override
	public boolean socketHandleMsg(Message message) 
	{
		boolean bStopProcess = false;
		switch (message.what) {
		case 61442: // 普通消息
			if(2042== message.arg1)
			{
				bStopProcess = onQueueUpdate((ProtoAlliance.AllianceQueue) message.obj, message.arg2);
			}else if(2043 == message.arg1) 
			{
				// The message is consumed whatever onVarDataUpdate returns.
				onVarDataUpdate((ProtoAlliance.AllianceVarDatPack) message.obj, message.arg2);
				bStopProcess = true;
			}else {
				if(2501 == message.arg1){
					// A personnel push redraws the screen when it concerns the current player, and
					// it is still passed to unionActivityExit.
					onPersonnelChange((ProtoAlliance.PushPersonnelChange) message.obj, message.arg2);
				}
				unionActivityExit(message);
			}
			break;
		default:
			break;
		}
		return bStopProcess;
	}
	@Override
	public void timerCall() {
		// Each tick is passed to TrainListHandler as message 4 instead of updating views inside
		// the timer callback.
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}
}
