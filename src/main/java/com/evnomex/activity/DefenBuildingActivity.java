/*
 * Shows one defensive building, looked up by the id from the launching intent: its level,
 * description and combat stats, plus one button for upgrade or speed-up. Type 15 is shown as an
 * arrow tower and any other type as a trap. refreshBuildingInfo fills the screen and calls
 * setUpgrading, which starts or stops the repeating scheduler job named "defenbuildingupgrade";
 * each tick comes back through timerCall and the handler. The shared taskInfo is refilled from the
 * military task manager before each decision, and updateRemainTime reads its start time and
 * duration for the countdown. Server messages reach socketHandleMsg from the end of onCreate until
 * the back key unregisters the observer.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.TimeFormat;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingTable;
import com.evnomex.data.table.DefenseStats;
import com.evnomex.data.table.LevelTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer.VarDatPackAnswer;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class DefenBuildingActivity extends BaseActivity implements TimerCallback, MessageHandler {
	 
	/**
	 * Set from the "buildingid" intent extra in onCreate, where it defaults to -1; every task
	 * lookup in this class is keyed on it.
	 */
	long buildingId = 0;
	boolean upgrading = false;
	private int buildingType = 0;
	/**
	 * Reused result holder that findUpgrade fills; callers zero taskId and id before each lookup
	 * so values left from an earlier lookup are not read as a match.
	 */
	private UpgradeTask taskInfo = new UpgradeTask();
	/**
	 * Created in the constructor, so timerCall can post to it from the first tick.
	 */
	private DefenBuildingHandler handler;
	
	public DefenBuildingActivity(){
		handler = new DefenBuildingHandler(this);
	}
	protected void refreshBuildingInfo() {
 
    	// If the building is not found in the city, nothing on screen is changed.
    	BuildingInfo buildingInfo = GameContext.getInstance().getCity().findBuilding(buildingId);
        if (buildingInfo != null) {
        	    
        	//建筑等级
        	TextView tvLevel = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_buildinglevel);
        	tvLevel.setText(Integer.toString(buildingInfo.level));
        	
        	//建筑图片
        	ImageView iv_buildingimg = (ImageView)DefenBuildingActivity.this.findViewById(R.id.iv_buildingimg);
        	buildingType = buildingInfo.type;
 
        	// The building table supplies both the description and the maxLevel used by the
        	// full-level check further down.
        	BuildingTable buildingConfigTable = ConfigManager.getInstance().getBuildingTable(false);
    		BuildingConfig buildingConfig = buildingConfigTable.get(buildingType);  
    		
    		TextView descView =  (TextView)findViewById(R.id.tv_buildingdesc);
    		descView.setText(buildingConfig.description);
            	
        	LevelTable levelTable2 = null;
	        // Type 15 selects the arrow-tower image, name and level table; every other type falls
	        // into the trap branch.
	        if(15==buildingInfo.type) {	
	        	iv_buildingimg.setImageResource(R.drawable.s_arrowtower);
	        	
	        	levelTable2 = ConfigManager.getInstance().getArrowTowerLevels(false);
	        	
	        	//建筑标题
	        	TextView tv_title = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_title);
	        	String name = getString(R.string.towername);
	        	tv_title.setText(name);
	        	
	        	//建筑名称
	        	TextView tv_buildingname = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_buildingname);
	        	tv_buildingname.setText(name);
	        } else {
	        	iv_buildingimg.setImageResource(R.drawable.s_trap);
	        	
	        	levelTable2 = ConfigManager.getInstance().getTrapLevels(false);
	        	
	        	//建筑标题
	        	TextView tv_title = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_title);
	        	String name = getString(R.string.trapname);
	        	tv_title.setText(name);
	        	
	        	//建筑名称
	        	TextView tv_buildingname = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_buildingname);
	        	tv_buildingname.setText(name);
	        }
	        
	        // Stats for the current level; a null entry leaves the four stat fields as they were.
	        DefenseStats defenseStats = levelTable2.getStats(buildingInfo.level);
	        if(defenseStats!=null){
	        	//攻击
	        	TextView tv_attack = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_attack);
	        	tv_attack.setText(Integer.toString(defenseStats.attack));
	        	
	        	//生命
	        	TextView tv_life = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_life);
	        	tv_life.setText(Integer.toString(defenseStats.life));
	        	
	        	//防御
	        	TextView tv_defense = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_defense);
	        	tv_defense.setText(Integer.toString(defenseStats.defense));
	        	
	        	//攻击范围
	        	TextView tv_attackdis = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_attackdis);
	        	tv_attackdis.setText(Integer.toString(defenseStats.attackRange));
	        }
	        	
        	        
        	
        	//如果正在升级 更换升级按钮为加速按钮
        	//查找升级任务
        	MilitaryTaskManager militaryTaskManager = GameContext.getInstance().getMilitaryTaskManager();
        	// Zeroing first keeps a task from an earlier lookup from passing the match test below.
        	taskInfo.taskId = 0;
        	taskInfo.id = 0;
        	militaryTaskManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
        	boolean uping = false;
        	// Counts as upgrading only when the found task is for this building and has a positive
        	// task id; for example, id 0 or taskId 0 switches the button back to upgrade and stops
        	// the countdown job.
        	if(taskInfo.id==buildingId) {
        		if (taskInfo.taskId>0) {
        			uping = true;
        		}
        	}
        	if (uping) {
        		setUpgrading(true);
        	} else {
        		setUpgrading(false);
        	} 
        	
        	// 查看是否达到满级
        	Button button = (Button) findViewById(R.id.btn_selectok);
			// At or above maxLevel the button is hidden, the max-level tip is shown and no click
			// listener is attached; setUpgrading has already run, so the countdown state is still
			// set.
			if (buildingInfo.level >= buildingConfig.maxLevel) {
				button.setVisibility(View.GONE);
				TextView tvtipMaxLevel = (TextView)DefenBuildingActivity.this.findViewById(R.id.tv_tipMaxLevel);
				tvtipMaxLevel.setVisibility(View.VISIBLE);
        	    return;				
			}        	
        	
			// A new listener replaces the previous one on each refresh.
			button.setOnClickListener(new DefenBuildingButtonListener(this));
			
        }		
		
	}

	 
	//根据升级结果进行处理
	 protected void checkUpgradeResult(int result){
	 	
	 	// Only result code 171 is handled; any other value is ignored.
	 	if (result==171) {
	 		//升级结束(不论成功或失败)，判断taskInfoId对应的跟任务结果
	 		//查看任务的状态，判断是否升级成功
	 		//升级成功 刷新数据 否则无处理
	 		MilitaryTaskManager militaryTaskManager = GameContext.getInstance().getMilitaryTaskManager();
	 		taskInfo.taskId = 0;
	 		taskInfo.id = 0;
	 		militaryTaskManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
	 		// Set only when the lookup yields no positive task id and the returned id differs from
	 		// this building; only then is the job cancelled and the screen rebuilt.
	 		boolean datalegal = false;
	 		if (taskInfo.taskId>0) {
	 		} else {
	 			//升级成功 刷新数据
	 			if(taskInfo.id!=buildingId) {
	 				datalegal = true;
	 			}
	 		}
	 		if (datalegal) {
	 			//取消定时更新剩余时间
	 		    GameContext.getInstance().getScheduler().cancel("defenbuildingupgrade");
	 		    //更新建筑数据和相关按钮状态
	 			refreshBuildingInfo();
	 		}
	 	}
	 	
	 }
	
	/**
	 * Keeps the single button text, the remaining-time row and the scheduled job in step with the
	 * upgrading flag.
	 */
	protected void setUpgrading(boolean upg) {
		//升级按钮变成加速
		Button button = (Button)findViewById(R.id.btn_selectok);
		
		Scheduler scheduler = GameContext.getInstance().getScheduler();

		if(upg){
			button.setText(getString(R.string.speedup));
			upgrading = true;
			//开启定时任务
			findViewById(R.id.ll_remaintime).setVisibility(View.VISIBLE);
			// Runs CityTimerTask every 1000 ms after a 1000 ms delay under the shared key that the
			// other methods cancel.
			scheduler.schedule("defenbuildingupgrade", new CityTimerTask(this), 1000, 1000);
		} else {
			button.setText(getString(R.string.upgrade)); 
			upgrading = false;
			//关闭定时任务
			findViewById(R.id.ll_remaintime).setVisibility(View.INVISIBLE);
			scheduler.cancel("defenbuildingupgrade");
		}
	}	
	/**
	 * Acts only when the answer is present, arg2 is 0 and the command id equals the tracked task
	 * id; in every case it returns true, so the message counts as handled.
	 */
	protected boolean onSpeedUpAnswer(VarDatPackAnswer result, int arg2) {
		if(result!=null) {
			if(arg2==0) {
				//关闭定时任务
				if (result.getCmd().getId()==taskInfo.taskId) {
					GameContext.getInstance().getScheduler().cancel("defenbuildingupgrade");
					refreshBuildingInfo();
				}
			}
		} 
		return true;
	}

	@Override
	public void timerCall() {
	    // Each tick is passed to the handler as message 5 instead of being handled here.
	    Message msg = handler.obtainMessage();
	    msg.what = 5;
	    handler.sendMessage(msg);		
	}

	
	/**
	 * Countdown in whole seconds: duration minus the time elapsed since startTime, both in
	 * milliseconds.
	 */
	protected void updateRemainTime() {
		long endTimeMillis = 0;
		long regentCostTime = 0;
		if (taskInfo!=null) {
		    endTimeMillis = taskInfo.startTime;
		    regentCostTime = taskInfo.duration;
		}
	    // System.nanoTime in milliseconds is the same clock the upgrade screen uses when it
	    // records startTime, so the difference is meaningful.
	    long currentTimeMillis = System.nanoTime()/1000000;
	    // Example: startTime 10000, duration 60000 and now 25000 give 45000 ms, shown as 45 s; at
	    // zero or below the job is cancelled and 00:00:00 is shown.
	    long remainTime = regentCostTime - (currentTimeMillis - endTimeMillis);
	    remainTime = remainTime/1000;
		
		//更新剩余时间
	    TextView tv_remaincount = (TextView)findViewById(R.id.tv_remaincount);
	    if (remainTime>0) {
	    	String strTime = TimeFormat.format(remainTime);
    		tv_remaincount.setText(strTime);
    	} else {
    		//定时任务取消
    		GameContext.getInstance().getScheduler().cancel("defenbuildingupgrade");
    		tv_remaincount.setText("00:00:00");
    	}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
		// Only RESULT_OK is acted on; a cancelled child screen leaves this screen as it is.
		switch(resultCode) {
		case Activity.RESULT_OK:
			// Request 1: if a live task for this building is now found, the button turns into
			// speed-up and the countdown starts.
			if(1==requestCode) {
				//查找升级任务
	        	MilitaryTaskManager militaryTaskManager = GameContext.getInstance().getMilitaryTaskManager();
	        	taskInfo.taskId = 0;
	        	taskInfo.id = 0;
	        	militaryTaskManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
	        	if(taskInfo.taskId>0 && buildingId==taskInfo.id) {
		        	setUpgrading(true);
	        	}
			} else if (2==requestCode){
				//加速
				MilitaryTaskManager militaryTaskManager = GameContext.getInstance().getMilitaryTaskManager();
	        	taskInfo.taskId = 0;
	        	taskInfo.id = 0;
	        	militaryTaskManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, taskInfo);
			}
			
	   		//更新剩余时间
			updateRemainTime();
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized game state the screen closes at once, before any layout or lookup.
        if(!AppState.initialized) {
        	finish();
        	return;
        }          
        setContentView(R.layout.layout_defenbuilding);
        
        //获取传送的信息
        buildingId = this.getIntent().getLongExtra("buildingid", -1);
        Button btn_help = (Button)DefenBuildingActivity.this.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new DefenBuildingHelpListener(this));
        Button btn_close = (Button)DefenBuildingActivity.this.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new DefenBuildingExitListener(this));
        
        // refreshBuildingInfo runs first so taskInfo is loaded before updateRemainTime reads it.
        refreshBuildingInfo();
        updateRemainTime();
        
    	// Registered last; the back key handler removes it again.
    	RequestSender.addObserver(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back also cancels the countdown job and unregisters, then lets the default key handling
		// run.
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_CANCELED, null);
			//取消定时任务
		    GameContext.getInstance().getScheduler().cancel("defenbuildingupgrade");
	    	RequestSender.removeObserver(this);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Returns true only for message 61442 with arg1 72; message 8 is processed but still
		// reported as unhandled.
		switch (msg.what) {
		case 8:
			checkUpgradeResult(msg.arg1);
			break;
		case 61442:
			if(72==msg.arg1) {
				return onSpeedUpAnswer((VarDatPackAnswer)msg.obj, msg.arg2);
			}
			break;
		}
		return false;
	}	
	

}
