/*
 * Shows the alliance's speed-up options for one running training or upgrade task, with a countdown
 * of its remaining time, and applies a successful speed-up reply locally. onCreate reads which
 * task it is from the intent extras, builds one option row per speed-up config and starts a
 * one-second timer whose ticks are posted to SpeedUpHandler. refreshCountdown finds the task in
 * the sync manager by the keys read in onCreate. Server replies arrive through socketHandleMsg
 * once the activity registers with RequestSender, and each exit path in this class removes that
 * registration before finishing. onDestroy cancels the timer by its name.
 */
package com.evnomex.activity;

import android.app.Activity;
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
import com.evnomex.data.table.SpeedUpConfig;
import com.evnomex.data.table.SpeedupConfigList;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.PendingRequest;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainTask;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class UnionSpeedUpActivity extends BaseActivity
	implements TimerCallback, MessageHandler {
	
	GameContext gameManager;
	private SpeedUpHandler handler;
	
	/**
	 * Selects the task family: 1 reads speedUpSoldierType, 2 reads the upgrade and specific types;
	 * any other value leaves them at -1, and then refreshCountdown and onSpeedupAnswer do nothing
	 * task-specific.
	 */
	int speedUpType = -1;
	private int speedUpSoldierType = -1;
	private int speedUpUpgradeType = -1;
	private int speedUpSpecificType = -1;
	long speedUpTaskId = 0;
	private TextView residueTimeView = null;
	
	/**
	 * Gold subtracted from the alliance stock in onSpeedupAnswer; it is package-private, so
	 * classes in this package can set it.
	 */
	int speedUpCost = 0;
	/**
	 * Copied from the raw residueTime in refreshCountdown but clamped at 0, which residueTime is
	 * not.
	 */
	float remainingSeconds = 0;
	
	public UnionSpeedUpActivity() {
		gameManager = GameContext.getInstance();
		handler = new SpeedUpHandler(this);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before the layout or extras are touched, so the activity closes at once while
		// the app state is not initialized.
		if (!AppState.initialized) {
			finish();
			return;
		}
		
		setContentView(R.layout.layout_unionspeedup);

		Button helpButton = (Button) findViewById(R.id.btn_help);//帮助按钮
		helpButton.setOnClickListener(new SpeedUpHelpOpener(this));
		Button closeButton = (Button) findViewById(R.id.btn_close);//关闭按钮
		closeButton.setOnClickListener(new SpeedUpCloser(this));
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt yields 0 for a missing key, which matches neither branch below.
		speedUpType = bundle.getInt("speedUpType");
		if (speedUpType == 1) {//加速训练
			speedUpSoldierType = bundle.getInt("speedUpSoldierType");
		} else if (speedUpType == 2) {//加速升级
			speedUpUpgradeType = bundle.getInt("speedUpUpgradeType");
			speedUpSpecificType = bundle.getInt("speedUpSpecificType");
		}
		speedUpTaskId = bundle.getLong("speedUpTaskId");
		
		CityTimerTask timer = new CityTimerTask(this);
		// Ticks every 1000 ms after a 1000 ms delay under the name "unionspeedup"; onDestroy
		// cancels by that same name, so the two strings must stay equal.
		GameContext.getInstance().getScheduler().schedule("unionspeedup", timer, 1000, 1000);
		
		initViews();
		// Called once here so the countdown shows before the first tick arrives.
		refreshCountdown();
		RequestSender.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		GameContext.getInstance().getScheduler().cancel("unionspeedup");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RequestSender.removeObserver(this);
			UnionSpeedUpActivity.this.setResult(Activity.RESULT_CANCELED, null);
			finish();
		}

		// Back still reaches the base handler after the activity has been finished.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	// 收到服务器返回的消息的处理函数
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
			case 61441://发送失败
				// A send failure is handled only for request 2030 and only when arg2 is nonzero;
				// otherwise it falls through and the method returns false.
				if (msg.arg2 != 0 && 2030 == msg.arg1) {
					return netSendFail();
				}
				break;
			case 61442://收到回复
				if (2030 == msg.arg1) {
					onSpeedupAnswer((ProtoPlayer.SpeedupAnswer)msg.obj);
					return true;
				}
				if (2501 == msg.arg1) {
					onPersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj, msg.arg2);
				}
				// Every other reply, 2501 included, is also passed to unionActivityExit, and the
				// method then returns false.
				unionActivityExit(msg);
				break;
			case 61446://超时
				if (2030 == msg.arg1) {
					return netTimeout();
				}
				break;
			default:
				break;
		}

		return false;
	}

	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange p, int errCode) {
		if (p == null || errCode != 0) {
			return;
		}
		
		// Only a dismissal closes the screen; other personnel changes are ignored.
		if (p.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) {
			RequestSender.removeObserver(this);
			UnionSpeedUpActivity.this.setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}
	
	private boolean onSpeedupAnswer(ProtoPlayer.SpeedupAnswer data) {
		boolean ret = true;
		// Closes the waiting dialog first, so it is dismissed on error as well as on success.
		cancelNetDialog();
		
		if(data == null || ProtoBasis.eErrorCode.OK != data.getErrCode()){
			if (data != null) {
				showErrorDialog(data.getErrCode().getNumber());
			}
			return false;
		}
		
		long taskId = data.getTaskId();
		long remainTime = data.getRemainTime();

		//扣除资源
		ResourceManager manager = gameManager.getAllianceResources();
		ResourceAmount ra = new ResourceAmount();
		ra.setGold(speedUpCost);
		// Deducts the gold from the local alliance stock right when the reply is handled.
		manager.subtractResources(ra);
		SyncManager eventManager = gameManager.getSyncManager();

		if(speedUpType == 1) {//加速训练
			TrainTask vt = new TrainTask();
			eventManager.findVarById(taskId, vt);
			// findVarById fills vt; a startTime above 0 is taken as the sign that the task was
			// found.
			if(vt.startTime > 0) {//找到了
				// Restarts the clock at now, in the same monotonic millisecond base that
				// refreshCountdown subtracts from, with the server's remaining time as the new
				// duration.
				vt.startTime = System.nanoTime() / 1000000;
				vt.duration = remainTime;
				eventManager.updateVar(vt);
			}
		} else if(speedUpType == 2) {
			PendingRequest request = new PendingRequest();
			eventManager.findRequestById(taskId, request);
			
			// For upgrades an id above 0 marks that the request was found.
			if(request.id > 0) {
				request.startTime = System.nanoTime() / 1000000;
				request.duration = remainTime;
				eventManager.updateRequest(request);
			}
		}
		
		// RESULT_CANCELED is returned here as on the back key; the speed-up reaches the rest of
		// the game through the updated sync manager entries.
		setResult(Activity.RESULT_CANCELED, null);
		RequestSender.removeObserver(this);
		finish();
		return ret;
	}
	
	@Override
	public void timerCall() {
		Message msg = handler.obtainMessage();
		// The tick is handed to SpeedUpHandler as message 4 instead of touching views from the
		// timer callback.
		msg.what = 4;
		handler.sendMessage(msg);
	}
	
	private void initViews() {		
		ConfigManager dataManager = ConfigManager.getInstance();
		SpeedupConfigList list = dataManager.getSpeedupConfigs(false);
		residueTimeView = (TextView) findViewById(R.id.tv_residueTime);
		
		ResourceManager resourceManager = gameManager.getAllianceResources();
		ResourceStock stock = new ResourceStock();
		// A snapshot: the gold label below is not refreshed if the stock changes while the screen
		// is open.
		resourceManager.copyTo(stock);//读取当前资源数
		SpeedUpClickListener h = new SpeedUpClickListener(this);//确定加速按钮的监听器
		LayoutInflater inflater = getLayoutInflater();
		View v;
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_speedup);//获取加速选项的布局器
		
		//添加当前拥有的金币数的显示
		int curNum = (int)stock.gold;//获取当前金币数
		TextView haveGoldNumView = (TextView)findViewById(R.id.tv_haveGoldNum);
		String string = Integer.toString(curNum);
		haveGoldNumView.setText(string);
		
		for (int i=0; i < list.size(); i++) {
			v = inflater.inflate(R.layout.unionspeedup_item, null);//用unionspeedup_item.xml填充视图
			
			TextView goLdText = (TextView)v.findViewById(R.id.tv_goldNum);
			TextView dsText = (TextView)v.findViewById(R.id.tv_desc);
			Button confirm = (Button)v.findViewById(R.id.btn_confirm);//加速按钮
			// One listener serves every row; it tells the options apart by the button tag set
			// below.
			confirm.setOnClickListener(h);//加速按钮的监听器
			
			SpeedUpConfig item = list.get(i);//加速消耗表中的第i条记录
			goLdText.setText(Integer.toString(item.cost));
			dsText.setText(item.description);
			// The config id is boxed as an Integer tag so the listener can read which option was
			// pressed.
			confirm.setTag(Integer.valueOf(item.id));//设置加速按钮上的tag
			
			layout.addView(v);//把加载出的第i条加速选项布局添加进父布局
		}
	}
	
	protected void refreshCountdown() {
		long startTmillisecond = 0;
		long residueTime;
		if (speedUpType == 1) {//加速训练
			TrainTask data = new TrainTask();
			SyncManager manager = gameManager.getSyncManager();
			manager.findVarByInt(speedUpSoldierType, data);
			// Nothing is updated when the task is not found, so the label keeps its layout text.
			if (data.startTime > 0) {//找到了
				startTmillisecond = data.startTime;
				
				// 获得剩余毫秒数
				long allMillisecond = data.duration;
				long passMillisecond = System.nanoTime() / 1000000 - startTmillisecond;
				// Integer division truncates: a duration of 90000 ms started 30500 ms ago gives
				// (90000 - 30500) / 1000 = 59 seconds; after 93000 ms it gives -3,
				// remainingSeconds is clamped to 0 and the label reads 00:00:00.
				residueTime = (allMillisecond - passMillisecond) / 1000;
				remainingSeconds = residueTime;
				if(remainingSeconds < 0) remainingSeconds = 0;
				
				if(residueTime > 0) {
					residueTimeView.setText(common.util.TimeFormat.format(residueTime));
				} else {
					residueTimeView.setText("00:00:00");
				}
			}
		} else if (speedUpType == 2) {//加速升级
			SyncManager eventManager = gameManager.getSyncManager();
			PendingRequest request = new PendingRequest();
			// Upgrades are found by the pair of upgrade type and specific type rather than by task
			// id.
			eventManager.findRequestByKey(speedUpUpgradeType,
					speedUpSpecificType, request);
			if(request.id > 0) {
				startTmillisecond = request.startTime;//起始时间
				// 获得剩余毫秒数
				long allMillisecond = request.duration;
				long passMillisecond = System.nanoTime() / 1000000 - startTmillisecond;
				residueTime = (allMillisecond - passMillisecond) / 1000;
				remainingSeconds = residueTime;
				if(remainingSeconds < 0) remainingSeconds = 0;

				if (residueTime > 0) {
					residueTimeView.setText(common.util.TimeFormat.format(residueTime));
				} else {
					residueTimeView.setText("00:00:00");
				}
			}
		}
	}
}
