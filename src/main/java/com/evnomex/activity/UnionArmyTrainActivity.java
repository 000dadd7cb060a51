/*
 * Shows one soldier type's stats and per-unit alliance training cost, and lets the player choose
 * how many to train. onCreate reads the type from the launching intent's extras. initViews then
 * picks the title, image and config rows for that type, and caps the slider and text watcher at
 * calcMaxTrainNum, the most units the alliance stock can pay for. socketHandleMsg sends the
 * training reply to handleTrainTask, which records a TrainTask in the sync manager, deducts
 * pendingCost from the alliance stock and closes with RESULT_OK. A personnel-change push with
 * PC_DISMISS also closes the screen.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.SoldierStats;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.TrainTask;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import common.util.TimeFormat;

/**
 * Observes RequestSender from the end of onCreate until the back key, a successful training reply
 * or a dismissal removes it.
 */
public class UnionArmyTrainActivity extends BaseActivity implements MessageHandler{
	/** 游戏数据管理 */
	private GameContext gameData = GameContext.getInstance();
	/** 配置文件管理 */
	private ConfigManager configManager = ConfigManager.getInstance();	
	/**
	 * Per-unit cost from the soldier cost table. calcMaxTrainNum divides by its fields, so
	 * initViews must load it first.
	 */
	ResourceAmount trainCost;
	private SoldierStats soldierConfig;
	SeekBar soldierSeekBar;
	/**
	 * Deducted from the alliance stock only after the server accepts the order.
	 */
	ResourceAmount pendingCost = new ResourceAmount();
	/**
	 * The key under which the launching intent passes the soldier type.
	 */
	private String soldierTypeKey = "trainSoldierType"; // 训练兵种
	private int soldierType = 0;
	private long startTime = 0;
	/**
	 * The unit count stored in the TrainTask when the server accepts.
	 */
	int trainCount = 0;
	private int maxTrainNum =0;
	/**
	 * Starts as FOOTMAN and keeps that value when soldierType is outside 0 to 3.
	 */
	ProtoBasis.eForcesBranch forcesBranch= ProtoBasis.eForcesBranch.FOOTMAN; 
	
	private TextView woodNeedText = null;
	private TextView grainNeedText = null;
	private TextView ironNeedText = null;
	private TextView stoneNeedText = null;
	private TextView copperNeedText = null;
	private TextView personNeedText = null;
	private TextView timeNeedText = null;
	EditText trainNumEdit = null;
	boolean trainFlag = false;
	
	
	/** 训练兵力应答 */
	private boolean handleTrainTask(ProtoPlayer.DelayTask answer){		
		// The progress dialog is dismissed before the reply is checked, so it closes on every
		// outcome.
		cancelNetDialog();
		boolean isOk = false;
		// A null reply shows nothing, and an error reply shows its code. In both cases the screen
		// stays open and registered.
		if (null == answer || ProtoBasis.eErrorCode.OK != answer.getErrCode()) {
			if (null != answer) {
				showErrorDialog(answer.getErrCode().getNumber());
			}
		}else{
			TrainTask trainTask = new TrainTask();
			// startTime is in milliseconds from System.nanoTime, a monotonic clock.
			// UnionArmyTrainListActivity uses the same clock to compute the remaining time, so
			// wall-clock changes don't shift the countdown.
			trainTask.startTime = System.nanoTime()/1000000;
			// The server's remaining time is stored as is; the list screen treats it as
			// milliseconds.
			trainTask.duration = answer.getRemainTime();
			trainTask.force.id = answer.getTaskId();
			trainTask.force.type = soldierType;
			trainTask.force.number = trainCount;
			gameData.getSyncManager().addVar(trainTask);
			
			// Resources are deducted locally only on acceptance, so a rejected or failed request
			// leaves the stock unchanged.
			gameData.getAllianceResources().subtractResources(pendingCost);
			
			isOk = true;
			RequestSender.removeObserver(this);
			setResult(RESULT_OK, null);
			finish();
		}	
		return isOk;
	}

	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange message, int flg) {
		// No player id is compared here. Any PC_DISMISS push whose arg2 is 0 closes this screen.
		if(null== message || 0!= flg){
			return;
		}
		if(message.getChange()==ProtoBasis.ePersonnelChange.PC_DISMISS){
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}
	}
	
	/** 初始化训练界面显示 */
	private void initViews(){
	
		TextView titleTextView = (TextView)findViewById(R.id.tv_title);
		ImageView iv_soldierImg = (ImageView)findViewById(R.id.iv_soldierImg);
		TextView tv_soldierName = (TextView)findViewById(R.id.tv_soldierName);
		// The switch sets only the branch and the display. The config rows below are looked up by
		// soldierType directly.
		switch(soldierType)
		{
			case 0://步兵
				forcesBranch = ProtoBasis.eForcesBranch.FOOTMAN;
				titleTextView.setText(R.string.infantryTitle);
				iv_soldierImg.setBackgroundResource(R.drawable.soldier_infantry);
				tv_soldierName.setText(R.string.infantry);
				break;
			case 1://骑兵
				forcesBranch = ProtoBasis.eForcesBranch.CAVALRY;
				titleTextView.setText(R.string.cavalryTitle);
				iv_soldierImg.setBackgroundResource(R.drawable.soldier_cavalry);
				tv_soldierName.setText(R.string.cavalry);
				break;
			case 2://弓兵
				forcesBranch = ProtoBasis.eForcesBranch.ARCHER;
				titleTextView.setText(R.string.bowerTitle);
				iv_soldierImg.setBackgroundResource(R.drawable.soldier_bower);
				tv_soldierName.setText(R.string.bower);
				break;
			case 3://战车
				forcesBranch = ProtoBasis.eForcesBranch.TANK;
				titleTextView.setText(R.string.chariotTitle);
				iv_soldierImg.setBackgroundResource(R.drawable.soldier_chariot);
				tv_soldierName.setText(R.string.chariot);
				break;		
		}
		
		//从配置表中，获取一些配置表数据
		soldierConfig = configManager.getSoldierStatsTable(false).get(soldierType);
		// Both tables are indexed by soldierType, so the intent's value must be a valid index in
		// each.
		trainCost = configManager.getSoldierCostTable(false).get(soldierType);
		   
		((TextView)findViewById(R.id.tv_lifeValue)).setText(Integer.toString(soldierConfig.life));		
		((TextView)findViewById(R.id.tv_attackValue)).setText(Integer.toString(soldierConfig.attack));
		((TextView)findViewById(R.id.tv_defenseValue)).setText(Integer.toString((soldierConfig.defense)));
		((TextView)findViewById(R.id.tv_scopeValue)).setText(Integer.toString((soldierConfig.scope)));
		((TextView)findViewById(R.id.tv_speedValue)).setText(Integer.toString((soldierConfig.speed)));
		((TextView)findViewById(R.id.tv_loadValue)).setText(Integer.toString(soldierConfig.load));
		((TextView)findViewById(R.id.tv_grainConsume)).setText(Integer.toString((soldierConfig.foodConsume)));
		
	

		// These labels show the cost of a single unit, cast to int; they aren't scaled by the
		// chosen count here.
		woodNeedText = (TextView)findViewById(R.id.tv_resWoodneed);
		woodNeedText.setText(Integer.toString((int)trainCost.wood));
		
		grainNeedText = (TextView)findViewById(R.id.tv_resGrainneed);
		grainNeedText.setText(Integer.toString((int)trainCost.food));
		
		ironNeedText = (TextView)findViewById(R.id.tv_resIronneed);
		ironNeedText.setText(Integer.toString((int)trainCost.iron));
		
		stoneNeedText = (TextView)findViewById(R.id.tv_resStoneneed);
		stoneNeedText.setText(Integer.toString((int)trainCost.stone));
		
		copperNeedText = (TextView)findViewById(R.id.tv_resCoppercashneed);
		copperNeedText.setText(Integer.toString((int)trainCost.copper));
		
		personNeedText = (TextView)findViewById(R.id.tv_resPersonneed);
		personNeedText.setText(Integer.toString((int)trainCost.population));
		
		timeNeedText = (TextView)findViewById(R.id.tv_timeNeed);
		timeNeedText.setText(TimeFormat.format((long)trainCost.time));

		soldierSeekBar = (SeekBar)findViewById(R.id.sb_soldierSeekBar);

		trainNumEdit = (EditText)findViewById(R.id.et_trainSelNum);
		trainNumEdit.setText(Integer.toString(soldierSeekBar.getProgress()));
		UnionTrainSeekBarListener seekbarListener = new UnionTrainSeekBarListener(this);
		soldierSeekBar.setOnSeekBarChangeListener(seekbarListener);
		soldierSeekBar.setProgress(0);
		
		// The maximum is computed after trainCost is loaded and before the watcher is built,
		// because the watcher takes the cap by value.
		this.maxTrainNum = this.calcMaxTrainNum();
		soldierSeekBar.setMax(maxTrainNum);
		
		TrainCountWatcher trainCountWatch = new TrainCountWatcher(this, trainNumEdit, maxTrainNum);
		trainNumEdit.addTextChangedListener(trainCountWatch);
		
		Button btn_trainConfirm = (Button)findViewById(R.id.btn_trainConfirm);
		btn_trainConfirm.setOnClickListener(new UnionTrainConfirmClickListener(this));
		((TextView)findViewById(R.id.tv_trainMaxNum)).setText(Integer.toString(maxTrainNum));
		
	}

	/**
	 * 计算最大的可训练兵力数
	 * @return 最大的可训练兵力数
	 */
	private int calcMaxTrainNum(){
		// Reads from a snapshot copied into a new ResourceStock.
		ResourceStock resStock = new ResourceStock();
		gameData.getAllianceResources().copyTo(resStock);
		int maxNum = 0;
		// Each resource allows its stock divided by the unit cost, truncated, and the result is
		// the smallest of the six ratios. For example, wood 1000/50 = 20 and food 300/30 = 10,
		// with every other ratio above 10, gives a maximum of 10.
		int temp1 = (int)(resStock.wood/trainCost.wood);
		maxNum = (temp1>(int)(resStock.food/trainCost.food) )? (int)(resStock.food/trainCost.food):temp1;
		int temp2 = (int)(resStock.iron/trainCost.iron);
		maxNum = (maxNum>temp2)?temp2:maxNum;
		temp2 = (int)(resStock.stone/trainCost.stone);
		maxNum = (maxNum>temp2)?temp2:maxNum;
		temp2 = (int)(resStock.copper/trainCost.copper);
		maxNum = (maxNum>temp2)?temp2:maxNum;
		temp2 = (int)(resStock.population/trainCost.population);
		maxNum = (maxNum>temp2)?temp2:maxNum;
		return maxNum;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state, the screen closes before any layout or extras are read.
		if(AppState.initialized == false){
			this.finish();
			return ;
		}
		
		setContentView(R.layout.layout_unionarmytrain);
		Button btn_help = (Button)findViewById(R.id.btn_help);
		TrainHelpClickListener trainHelpListener = new TrainHelpClickListener(this);
		btn_help.setOnClickListener(trainHelpListener);
		Button btn_close = (Button)findViewById(R.id.btn_close);
		TrainCloseClickListener trainCloseListener = new TrainCloseClickListener(this);
		btn_close.setOnClickListener(trainCloseListener);		
		
		Intent data = getIntent();
		Bundle bdl = data.getExtras();
		// getExtras must be non-null, since getInt is called on it. soldierType has to be read
		// here because initViews depends on it.
		soldierType = bdl.getInt(soldierTypeKey);
		
		initViews();
		// Registering after initViews means the type-specific views and limits exist before any
		// reply is handled.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The observer is removed before finishing, so later network messages stop arriving
			// here.
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean bStopProcess = false;// 是否中断后续消息处理

		switch (msg.what) {
		case 61442:// 应答或普通消息
			if (2012 == msg.arg1) {// 训练
				// The reply is cast to DelayTask, and the message is consumed.
				handleTrainTask((ProtoPlayer.DelayTask) msg.obj);
				bStopProcess = true;
			} else {
				// A personnel push is handled here and then also passed to unionActivityExit;
				// neither call consumes it.
				if(2501 == msg.arg1){
					onPersonnelChange((ProtoAlliance.PushPersonnelChange) msg.obj, msg.arg2);
				}
				unionActivityExit(msg);
			}
			break;
		case 61446:// 网络超时
			// Timeouts and disconnects matter only for the training id. A disconnect additionally
			// needs a nonzero arg2.
			if (2012 == msg.arg1) {
				bStopProcess = netTimeout();
			}
			break;
		case 61441: // 网络断开
			if (0 != msg.arg2 &&
					2012 == msg.arg1) {
				bStopProcess = netSendFail();
			}
			break;
		}
		return bStopProcess;
	}
}
