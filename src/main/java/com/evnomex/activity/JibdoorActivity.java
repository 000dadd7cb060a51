/*
 * Lists five battle-array slots, types 1 to 5, with each slot's level, its description and a
 * countdown for any running upgrade. loadSlots fills one JibdoorViewHolder per slot from the
 * leader's battle arrays and the MilitaryTaskManager's upgrade tasks. buildSlotViews inflates one
 * row per holder and stores the row's hour, minute and second TextViews in it, and
 * refreshCountdowns later writes to those TextViews. onCreate starts a scheduler task under the
 * key "jibdoorupgrading", and timerCall posts message 4 to the handler. A variable-data reply
 * whose command id equals a slot's task id triggers reload, as does a child result of -1 for
 * request code 1. The back key unregisters the observer and cancels the timer.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * 计策军门显示页
 * 
 */
public class JibdoorActivity extends BaseActivity implements TimerCallback, MessageHandler {

	//用户数据
	private LeaderData player ;
	/**
	 * Singleton game data; reload reads the leader data from it again before each rebuild.
	 */
	private GameContext gameData = GameContext.getInstance();// 游戏数据中心

	//游标区视图
	ScrollView scrollView;
	
	//计时器管理器
	Scheduler timerManager = GameContext.getInstance().getScheduler();

	/**
	 * 游标数据
	 */
	public ArrayList<JibdoorViewHolder> slots = new ArrayList<>();

	String speedupIdKey = "speedupID";
	String speedupTypeKey = "speedupType";
	String speedupTypeIndexKey = "speedupTypeIndex";
	
	//计数器
	int tick = 0;
	/**
	 * loadSlots creates this many holders, and the icon switch in buildSlotViews only covers
	 * positions 0 to 4.
	 */
	private int slotCount = 5;
	
	private JibdoorHandler handler = new JibdoorHandler(this);

	//更新倒计时
	final void refreshCountdowns() {
		//计算slot的剩余时间
		refreshSlots();
		
		for(int i = 0; i < slots.size(); i++){
			JibdoorViewHolder slot = slots.get(i);
			if(1 == slot.index){
				float progress = slot.progress;
				if (progress <= 0) {
					slot.index = 0;
					progress = 0;
				}
				// The countdown's hours, minutes and seconds fields are each padded to two digits.
				JibdoorCountdown cdown = new JibdoorCountdown(this, (int)progress);
				slots.get(i).labelView.setText(padTwo(cdown.hours));
				slots.get(i).valueView.setText(padTwo(cdown.minutes));
				slots.get(i).detailView.setText(padTwo(cdown.seconds));
			}
		}
	}
	
	/**
	 * Example: 7 gives "07" and 12 gives "12".
	 */
	public String padTwo(int value) {
		if (value < 10) {
			return "0" + Integer.toString(value);
		}
		else {
			return Integer.toString(value);
		}
	}

	/**
	 * Unlike loadSlots, this never resets index to 0 and never updates endTime, so the row layout
	 * and the task id used for reply matching stay as built.
	 */
	public void refreshSlots(){
		for(int i = 0; i < slots.size(); i++){
			JibdoorViewHolder slot = slots.get(i);
			// In these holders, level holds the battle-array type and count holds that array's
			// level, or 0 when the player lacks it.
			int type = slot.level;
			BattleArrayData ba = player.getBattleArray(type);
			if(null != ba){
				slot.count = ba.level;
			}
			else {
				slot.count = 0;
			}
			
			MilitaryTaskManager mtm = GameContext.getInstance().getMilitaryTaskManager();
			UpgradeTask ut = new UpgradeTask();
			ut.taskId = 0L;
			ut.id = 0L;
			// taskId and id are zeroed first, so the taskId > 0 test below passes only if
			// findUpgrade sets it.
			mtm.findUpgrade(-1, UpgradeType.UPTYPE_BATTLEARRAY, type, ut);
			if(ut.taskId > 0)
			{
				slot.index = 1;
				long startTime = ut.startTime;
				// Elapsed time is measured in milliseconds from System.nanoTime, so ut.startTime
				// must come from the same clock.
				long curTime = System.nanoTime() / 1000000L;
				
				// Remaining seconds are truncated and clamped to 0. For example, duration 60000
				// started 15500 ms ago gives 44.
				int timeout = (int)((ut.duration - (curTime - startTime)) / 1000);
				if(timeout <= 0)
					timeout = 0;
				slot.progress = timeout;
			}
			else {
				slot.progress = 0;
			}
		}
	}
	
	/**
	 * Always returns true, even for a null answer or a non-zero code. A full reload happens only
	 * when the reply's command id matches a slot's endTime, which holds the task id stored by
	 * loadSlots.
	 */
	protected boolean onVarDataAnswer(ProtoPlayer.VarDatPackAnswer info, int errcode) {
		
		if((info == null) || (errcode != 0))//如果处理有错误
			return true;

		for (int i = 0; i < slots.size(); i++){
			JibdoorViewHolder slot = slots.get(i);
			long currentId = info.getCmd().getId();// 所发出的命令的id
			long newId = slot.endTime;
			if (currentId == newId) {
				reload();
				return true;
			}
		}
		return true;
	}
	
	//加载游标区数据
	public void loadSlots() {
		slots.clear();//清空游标区信息
		long curTime = gameData.getPlayerInfo().time;
		for (int i = 0; i < slotCount; i++) {
			JibdoorViewHolder slot = new JibdoorViewHolder(this);

			// Position i gets type i + 1, and buildSlotViews relies on that order to pick icons by
			// position.
			switch(i){
			case 0:
				slot.level = 1;
				break;
			case 1:
				slot.level = 2;
				
				break;
			case 2:
				slot.level = 3;
				
				break;
			case 3:
				slot.level = 4;
				
				break;
			case 4:
				slot.level = 5;
				break;
			default:
				slot.level = 0;
			}
			
			
			BattleArrayData ba = player.getBattleArray(slot.level);
			if(null != ba){
				slot.count = ba.level;
			}
			else {
				slot.count = 0;
			}
			
			MilitaryTaskManager mtm = GameContext.getInstance().getMilitaryTaskManager();
			UpgradeTask ut = new UpgradeTask();
			ut.taskId = 0L;
			ut.id = 0L;
			mtm.findUpgrade(-1, UpgradeType.UPTYPE_BATTLEARRAY, slot.level, ut);
			
			// Stores the upgrade task id here so that onVarDataAnswer can match replies against
			// it; it is 0 when no upgrade is running.
			slot.endTime = ut.taskId;
			if(ut.taskId > 0)
			{
				slot.index = 1;
				long startTime = ut.startTime;
				long curTime1 = System.nanoTime() / 1000000L;
				
				// Same truncation as in refreshSlots: the milliseconds left divided by 1000, with
				// zero or less stored as 0.
				int timeout = (int)((ut.duration - (curTime1 - startTime)) / 1000);
				if(timeout > 0)
					slot.progress = timeout;
				else
					slot.progress = 0;
			}
			else {
				slot.index = 0;
			}
			
			slots.add(slot);
		}
	}

	// Method for building slot views.
	public void buildSlotViews()
	{
		scrollView = (ScrollView)findViewById(R.id.sv_building3);
		LinearLayout scrollViewLayout = (LinearLayout)findViewById(R.id.ll_building3);
		// Old rows are cleared so that reload does not append duplicates.
		scrollViewLayout.removeAllViews();

		for(int i = 0; i < slots.size(); i++){
			View cellView = getLayoutInflater().inflate(R.layout.method_item, null);

			ImageView imgView = (ImageView)cellView.findViewById(R.id.methodImageicon);
			TextView methodName = (TextView)cellView.findViewById(R.id.methoditemname);
			TextView methodStatus = (TextView)cellView.findViewById(R.id.methoditemstatus);
			TextView methodDesc = (TextView)cellView.findViewById(R.id.methoditemdesc);
			
			LinearLayout timeView = (LinearLayout)cellView.findViewById(R.id.residueTimeView);

			//labelView in the residueHour box
			slots.get(i).labelView = 
				(TextView)cellView.findViewById(R.id.residueHour);

			//valueView in the residueMinute box
			slots.get(i).valueView =
				(TextView)cellView.findViewById(R.id.residueMinute);

			//detailView in the residueSecond box
			slots.get(i).detailView =
				(TextView)cellView.findViewById(R.id.residueSecond);

			//战阵等级
			int status = slots.get(i).count;
			// A level outside 0 to 3 leaves the layout's default status text.
			switch(status){
			case 0:
				methodStatus.setText(R.string.unlearn);
				break;
			case 1:
				methodStatus.setText(R.string.primary);
				break;
			case 2:
				methodStatus.setText(R.string.skillful);
				break;
			case 3: 
				methodStatus.setText(R.string.master);
				break;
			}
			
			//战阵升级动作
			Button upgradeButton = (Button)cellView.findViewById(R.id.btn_methodLearn);
			int type = slots.get(i).level;
			// The button's view id is replaced by the battle-array type, 1 to 5.
			upgradeButton.setId(type);
			
			int upIndex = slots.get(i).index;
			// Button modes: idle and unlearned shows learn; idle at level 3 hides the button; idle
			// at other levels shows upgrade; upgrading shows the time and a speed-up button.
			if(upIndex == 0){//未在升级：不显示升级时间
				timeView.setVisibility(View.GONE);

				if(status == 0){//未学习时，显示"学习"
					upgradeButton.setBackgroundResource(R.drawable.btnpress_learn);
					upgradeButton.setOnClickListener(new JibdoorArrayOpenListener(this));
				} else if(status == 3){//已达到3级，不显示升级按扭
					upgradeButton.setVisibility(View.GONE);
				}
				else{//其余级别时，显示"强化"
					upgradeButton.setBackgroundResource(R.drawable.btnpress_upgrade);
					upgradeButton.setOnClickListener(new JibdoorSlotListener(this));
				}
				
			} 
			else if (1 == upIndex) {//升级中：显示升级时间，按扭用于加速
				timeView.setVisibility(View.VISIBLE);
				
				upgradeButton.setBackgroundResource(R.drawable.btnpress_speed);
				upgradeButton.setOnClickListener(new JibdoorSpeedupListener(this));
				
				//升级剩余时间
				int progress = (int)slots.get(i).progress;
				JibdoorCountdown cdown = new JibdoorCountdown(this, progress);
				slots.get(i).labelView.setText(padTwo(cdown.hours));
				slots.get(i).valueView.setText(padTwo(cdown.minutes));
				slots.get(i).detailView.setText(padTwo(cdown.seconds));
			
			}

			// Description comes from the battle array table keyed by type, with no null check on
			// the entry.
			methodDesc.setText(ConfigManager.getInstance().getBattleArrayTable(false).get(type).description);
			
			// Icon and name are chosen by position, which matches the types because type equals i
			// + 1.
			switch(i){
			case 0:
				imgView.setImageResource(R.drawable.battle_arrows_light);
				methodName.setText(R.string.methodArrows);
				break;
			case 1:
				imgView.setImageResource(R.drawable.battle_trigrams_light);
				methodName.setText(R.string.methodTrigrams);
				break;
			case 2:
				imgView.setImageResource(R.drawable.battle_snake_light);
				methodName.setText(R.string.methodSnake);
				break;
			case 3:
				imgView.setImageResource(R.drawable.battle_fish_light);
				methodName.setText(R.string.methodFish);
				break;
			case 4:
				imgView.setImageResource(R.drawable.battle_cone_light);
				methodName.setText(R.string.methodCone);
				break;
			}
			
			scrollViewLayout.addView(cellView);
		}

		// Posted so that it runs after the new rows are attached.
		scrollView.post(new JibdoorScrollRestoreRunnable(this));
	}
	
	/**
	 * Re-reads the leader data first so that the slots reflect the latest state.
	 */
	public void reload() {
		player = gameData.getLeaderData();
		loadSlots();
		buildSlotViews();
	}
	
	// 子页面返回后刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0xFFFFFFFF is -1, the value of Activity.RESULT_OK.
		switch (resultCode) {
		case 0xFFFFFFFF:
		{
			switch (requestCode) {
			case 1:
				reload();
				break;
			}
		}
			break;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//创建
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		if (!AppState.initialized) {
			finish();
			return;
		}
		
		setContentView(R.layout.layout_jibdoor);

		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new JibdoorHelpListener(this));
		Button closeBtn = (Button)findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new JibdoorCloseListener(this));
		
		player = gameData.getLeaderData();
		
		loadSlots();
		buildSlotViews();

		// 注册Handler，接收回复消息
		RequestSender.addObserver(this);
		
		CityTimerTask cityTimerTask = new CityTimerTask(this);
		// Registered under the same key that onKeyDown cancels.
		timerManager.schedule("jibdoorupgrading", cityTimerTask, 1000L, 1000L);
	}

	//系统按键监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			timerManager.cancel("jibdoorupgrading");
			
			// RESULT_CANCELED is returned even when a reload happened here.
			this.setResult(RESULT_CANCELED, null);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		// For parsed replies, arg2 carries the error code passed to onVarDataAnswer.
		int errCode = msg.arg2;
		switch (msg.what) {
			// 协议解析处理完成消息
			case 61442:
			{
				// 返回变量查询消息
				if (72 == msg.arg1) {
					ProtoPlayer.VarDatPackAnswer varDatAnswer = (ProtoPlayer.VarDatPackAnswer) msg.obj;
					result = onVarDataAnswer(varDatAnswer, errCode);
				}
			}break;
			default:break;
		}
		return result;
	}
	
	//计数器触发
	public void timerCall(){
		// Only posts a message with what 4 to the handler and touches no views here.
		Message message = handler.obtainMessage();
		message.what = 4;
		handler.sendMessage(message);
	}

}
