/*
 * Shows the tutorial's speedup window for one running timed job, and lets the player spend gold to
 * shorten that job. The job is unit training, tech research, battle-array or building upgrade,
 * picked by the "speedupID" extra. onCreate reads the current gold, and initViews computes the
 * remaining time and adds one clickable row per speedup config. onCreate then registers for
 * network answers, schedules a one-second "speedup" timer whose ticks post message 4 to the
 * handler, and starts a GuideThread. A row click sends a speedup request. The answer comes back
 * through socketHandleMsg into onSpeedupAnswer, which charges the gold, rewrites the local task
 * timing, notifies the main activity and the parent guider, and closes the window.
 */
package com.evnomex.gameguider;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.activity.MainActivity;
import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.Countdown;
import com.evnomex.data.table.SpeedupConfigList;
import com.evnomex.data.table.SpeedUpConfig;
import com.evnomex.uc.R;

/**
 * 引导流程中的加速窗口，guideType: 1 训练，2 科技，3 阵法，4 建筑升级
 */
public class SpeedupGuider extends BaseActivity implements
		com.evnomex.game.TimerCallback ,
		com.evnomex.net.MessageHandler
{
	/**
	 * Static handle to the open window, set in onCreate. closeGuider finishes the window through
	 * it and then clears it.
	 */
	public static SpeedupGuider instance;
	private String buildingIdKey = "speedupBuildingID";
	/**
	 * Only filled for guideType 4, from the "speedupBuildingID" extra. The answer handler uses it
	 * to look up the same building upgrade again.
	 */
	private long buildingId;
	/**
	 * Id sent with the speedup request. For training it is the force id from getTaskIdOf; for the
	 * other types it is the found upgrade's taskId, which is 0 when no upgrade matched.
	 */
	private long taskId;
	private String typeIndexKey = "speedupTypeIndex";
	/**
	 * Position in the queue, read from the "speedupTypeIndex" extra for types 1 to 3. It stays 0
	 * for building upgrades.
	 */
	private int queueIndex = 0;
	/**
	 * Gold read once in onCreate and shown in coinText; it is not changed here after a spend.
	 */
	private float coins = 0;
	private com.evnomex.game.GameContext gameManager = com.evnomex.game.GameContext.getInstance();
	/**
	 * Snapshot of the city build queue, filled only for the training type. The answer handler
	 * edits a task in it and pushes that task back with updateBuildJob.
	 */
	private com.evnomex.game.TrainQueue speedupQueue = new com.evnomex.game.TrainQueue();
	private GuiderHandler handler = new GuiderHandler(this);
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	private TextView coinText;
	/**
	 * Cost of the most recently clicked option. It is set before the request goes out, so the
	 * answer handler knows how much gold to consume.
	 */
	private int coinsSpent;
	
	private com.evnomex.resource.Scheduler scheduler = com.evnomex.game.GameContext
			.getInstance().getScheduler();
	com.evnomex.game.MilitaryTaskManager taskManager= com.evnomex.game.GameContext
			.getInstance().getMilitaryTaskManager();
	
	/**
	 * 1 training, 2 tech, 3 battle array, 4 building. It is -1 when the extra is missing; then no
	 * initViews case matches and remainSeconds stays at its default 0.
	 */
	private int guideType;
	GuideParam startParam = null;
	/**
	 * Button of the second config row (i == 1). GuideThread receives it and locateButton reports
	 * its position; it stays null if there are fewer than two configs.
	 */
	Button speedupButton = null;
	ScrollView scrollView = null;

	// 向界面线程投递消息
	final void postMessage(int what, int arg1, int arg2, Object obj) {
		// Takes one pooled Message, fills all four fields and queues it, so the work runs on the
		// thread the handler is bound to.
		Message msg = this.handler.obtainMessage();

		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		this.handler.sendMessage(msg);
	}

	/**
	 * Created in onCreate only after initViews, because speedupButton is assigned inside
	 * initViews.
	 */
	private GuideThread countdownThread = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be present for the training type, because initViews stores the task id into it.
		startParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");
		guideType = getIntent().getIntExtra("speedupID", -1);
		setContentView(R.layout.layout_speedup);
		// Set before initViews and the timer, so closeGuider can finish through it later.
		SpeedupGuider.instance = this;
		com.evnomex.resource.ResourceSyncThread resourceSyncThread = (com.evnomex.resource.ResourceSyncThread) com.evnomex.game.GameContext
				.getInstance().getScheduler().get("generateres");
		com.evnomex.game.ResourceAmount resourceAmount = new com.evnomex.game.ResourceAmount();
		// readCurrent fills the amount; gold has to be read before initViews displays coins.
		resourceSyncThread.readCurrent(resourceAmount);
		coins = resourceAmount.gold;
		initViews();
		// Without this registration socketHandleMsg never receives the speedup answer.
		com.evnomex.net.RequestSender.addObserver(this);

		com.evnomex.game.CityTimerTask timerTask = new com.evnomex.game.CityTimerTask(this);
		// Fires after 1000 ms, then every 1000 ms. It is cancelled under the same "speedup" key on
		// the back key and in closeGuider.
		this.scheduler.schedule("speedup", timerTask, 1000L, 1000L);

		countdownThread = new GuideThread(speedupButton, handler);

		countdownThread.start();
	}

	/** 
	 * 更新倒计时显示
	 */
    final void refreshCountdown() {
        // One task object is reused as the out-parameter for findUpgrade in both the tech and the
        // battle-array branches.
        final com.evnomex.game.UpgradeTask task = new com.evnomex.game.UpgradeTask();
        if(1 == guideType) {
            this.remainSeconds = remainSecondsOf(this.queueIndex);

            Countdown e = new Countdown((int) (this.remainSeconds));
            // 显示时、分、秒
            hourText.setText(this.padTwoDigits(e.hours));
            minuteText.setText(this.padTwoDigits(e.minutes));
            secondText.setText(this.padTwoDigits(e.seconds));
        }else if(2==guideType){
            int index = this.queueIndex;
            // Zeroing the ids first lets taskId > 0 tell a found upgrade apart from no match.
            task.taskId = 0L;
            task.id =0L;
            taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_TECH, index, task);
            if (task.taskId > 0L) {
                long startTime = task.startTime;
                // Milliseconds from System.nanoTime, the same clock onSpeedupAnswer uses when it
                // resets startTime.
                long now = System.nanoTime() / 1000000L;
                long timeSpan = now - startTime;
                // Integer division truncates toward zero, so a remainder below 1000 ms gives 0;
                // negative values are clamped just below.
                this.remainSeconds = (int) ((task.duration - timeSpan) / 1000L);

                if (this.remainSeconds <= 0.0F) {
                    this.remainSeconds = 0.0F;
                }
            } else {
                this.remainSeconds = 0.0F;
            }

            Countdown e = new Countdown((int) (this.remainSeconds));
            // 显示时、分、秒
            hourText.setText(this.padTwoDigits(e.hours));
            minuteText.setText(this.padTwoDigits(e.minutes));
            secondText.setText(this.padTwoDigits(e.seconds));
        } else if(3==guideType){
            int index = this.queueIndex;
            task.taskId = 0L;
            task.id =0L;
            taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_BATTLEARRAY, index, task);
            if (task.taskId > 0L) {
                long startTime = task.startTime;
                long now = System.nanoTime() / 1000000L;
                long timeSpan = now - startTime;
                this.remainSeconds = (int) ((task.duration - timeSpan) / 1000L);

                if (this.remainSeconds <= 0.0F) {
                    this.remainSeconds = 0.0F;
                }
            } else {
                this.remainSeconds = 0.0F;
            }

            Countdown e = new Countdown((int) (this.remainSeconds));
            // 显示时、分、秒
            hourText.setText(this.padTwoDigits(e.hours));
            minuteText.setText(this.padTwoDigits(e.minutes));
            secondText.setText(this.padTwoDigits(e.seconds));
        } else if(4==guideType){
            // Stops at zero, so a finished building countdown shows 00:00:00 instead of going
            // negative.
            if (this.remainSeconds > 0.0f) {
                this.remainSeconds--;
                Countdown e = new Countdown(
                        (int) (this.remainSeconds));
                hourText.setText(this.padTwoDigits(e.hours));
                minuteText.setText(this.padTwoDigits(e.minutes));
                secondText.setText(this.padTwoDigits(e.seconds));
            }
        }
    }

	/**
	 *  计算训练队列中指定任务的剩余秒数
	 *  @return 剩余秒数，无任务或已结束时为0
	 */
	public int remainSecondsOf(int paramInt) {
		int result = 0;

		if (this.speedupQueue != null) {
			com.evnomex.game.TrainTask task = this.speedupQueue.get(paramInt);

			if (task != null) {
				long deltaTime = System.nanoTime() / 1000000L - task.startTime;
				int secondDelta = (int) ((task.duration - deltaTime) / 1000L);

				if (secondDelta > 0) {
					result = secondDelta;
				}
			}
		}

		return result;
	}

	/**
	 * 初始化界面
	 */
	public void initViews() {
		scrollView = (ScrollView)findViewById(R.id.sv_building3);
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		TextView mHour = (TextView) findViewById(R.id.residueHour);
		hourText = mHour;
		TextView mMinute = (TextView) findViewById(R.id.residueMinute);
		minuteText = mMinute;
		TextView mSecond = (TextView) findViewById(R.id.residueSecond);
		secondText = mSecond;

		com.evnomex.game.UpgradeTask upgradeTask=new com.evnomex.game.UpgradeTask();
		switch (guideType) {
		case 1: {// 单位训练加速
			// Copies the city's build queue so that remainSecondsOf and getTaskIdOf read this
			// snapshot.
			gameManager.getMilitaryTaskManager().copyBuildQueue(this.gameManager.getCity().cityId,
					this.speedupQueue);
			Bundle localBundle = getIntent().getExtras();
			int queueIndex = localBundle.getInt(this.typeIndexKey);
			this.queueIndex = queueIndex;
			this.remainSeconds = remainSecondsOf(this.queueIndex); // Train时间
			this.taskId = this.getTaskIdOf(queueIndex);
			// Autoboxes the training force id into the guide parameter.
			startParam.setValue((Long) taskId);
			break;
		}
		case 2:{
			Bundle localBundle = getIntent().getExtras();
			int queueIndex = localBundle.getInt(this.typeIndexKey);
			this.queueIndex = queueIndex;
			int index = queueIndex;
			upgradeTask.taskId = 0L;
			upgradeTask.id =0L;
			// A building id of -1 together with a queue index selects the tech upgrade at that
			// position.
			taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_TECH, index, upgradeTask);
			if (upgradeTask.taskId > 0L) {
				long startTime = upgradeTask.startTime;
				long now = System.nanoTime() / 1000000L;
				long timeSpan = now - startTime;
				this.remainSeconds = (int) ((upgradeTask.duration - timeSpan) / 1000L);

				if (this.remainSeconds <= 0.0F) {
					this.remainSeconds = 0.0F;
				}
			} else {
				this.remainSeconds = 0.0F;
			}
			this.taskId = upgradeTask.taskId;
			break;
		}
		case 3:{
			Bundle localBundle = getIntent().getExtras();
			int queueIndex = localBundle.getInt(this.typeIndexKey);
			this.queueIndex = queueIndex;
			int index = queueIndex;
			upgradeTask.taskId = 0L;
			upgradeTask.id =0L;
			taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_BATTLEARRAY, index, upgradeTask);
			if (upgradeTask.taskId > 0L) {
				long startTime = upgradeTask.startTime;
				long now = System.nanoTime() / 1000000L;
				long timeSpan = now - startTime;
				this.remainSeconds = (int) ((upgradeTask.duration - timeSpan) / 1000L);

				if (this.remainSeconds <= 0.0F) {
					this.remainSeconds = 0.0F;
				}
			} else {
				this.remainSeconds = 0.0F;
			}
			this.taskId = upgradeTask.taskId;
			break;
		}
		case 4:{// 设施
			Bundle localBundle=getIntent().getExtras();
			buildingId=localBundle.getLong(buildingIdKey);
			upgradeTask.taskId = 0L;
			upgradeTask.id =0L;
			// The building upgrade is looked up by building id, with the index set to -1.
			taskManager.findUpgrade(buildingId,com.evnomex.game.UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
			if (upgradeTask.taskId > 0L) {
				this.taskId = upgradeTask.taskId;
				long startTime = upgradeTask.startTime;
				long now = System.nanoTime() / 1000000L;
				long timeSpan = now - startTime;
				this.remainSeconds = (int) ((upgradeTask.duration - timeSpan) / 1000L);

				if (this.remainSeconds <= 0.0F) {
					this.remainSeconds = 0.0F;
				}
			} else {
				this.remainSeconds = 0.0F;
			}
			this.taskId=upgradeTask.taskId;
			break;
		}
		}

		// 显示时、分、秒
		Countdown e = new Countdown((int) (this.remainSeconds));
		hourText.setText(this.padTwoDigits(e.hours));
		minuteText.setText(this.padTwoDigits(e.minutes));
		secondText.setText(this.padTwoDigits(e.seconds));

		TextView insufficientGold = (TextView) findViewById(R.id.accountResiduecoin);
		coinText = insufficientGold;
		// Gold is a float and is truncated to an int for display.
		insufficientGold.setText(this.formatNumber((int) this.coins));

		LinearLayout localLinearLayout1 = (LinearLayout) findViewById(R.id.ll_building3);
		com.evnomex.data.ConfigManager localConfigManager = com.evnomex.data.ConfigManager
				.getInstance();
		SpeedupConfigList speedupConfigList = localConfigManager
				.getSpeedupConfigs(false);

		// Inflates one row per speedup config, showing that config's cost and time reduction.
		for (int i = 0; i < speedupConfigList.size(); i++) {
			View localView = getLayoutInflater().inflate(R.layout.speedup_item,
					null);
			TextView goldNumText = (TextView) localView
					.findViewById(R.id.tv_goldNum);
			TextView speedupTimeText = (TextView) localView
					.findViewById(R.id.shortenTime);
			Button button = (Button) localView
					.findViewById(R.id.btn_speedupConfirm);
			SpeedUpConfig speedUpConfig = speedupConfigList.get(i);

			goldNumText.setText(Integer.toString(speedUpConfig.cost));
			speedupTimeText.setText(speedUpConfig.shortenTime);
			// The button id is replaced by the config id, and onClick reads it back via
			// view.getId() as the chosen option.
			button.setId(speedUpConfig.id);
			final int cost = speedUpConfig.cost;
			// Training is sped up as a build queue entry (2), every other kind as an upgrade (1).
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					coinsSpent = cost;
					com.evnomex.net.RequestSender.sendSpeedup(1 == guideType ? 2 : 1, taskId, view.getId());
				}
			});
			localLinearLayout1.addView(localView);

			if (i == 1) {
				speedupButton = button;
			}
		}
	}

	@Override
	public boolean socketHandleMsg(Message paramMessage) {
		boolean result = false;

		switch (paramMessage.what) {
		case 61446: {
			result = netTimeout();
			break;
		}
		case 61442: {
			// Answers with any other arg1 are left unhandled here.
			if (11 == paramMessage.arg1) {
				result = this.onSpeedupAnswer((com.evnomex.protocol.ProtoPlayer.SpeedupAnswer) paramMessage.obj,
						this.guideType);
			}
		}
		}

		return result;
	}

	/**
	 * Runs the whole success path only for a non-null answer with an OK code. It charges
	 * coinsSpent gold, then, if remainTime >= 0, restarts the matching task from now with
	 * remainTime as its new duration. After that it notifies the parent guider, closes the window
	 * and counts the success. A non-OK answer only records its error code. It returns true for any
	 * answer.
	 */
	public boolean onSpeedupAnswer(com.evnomex.protocol.ProtoPlayer.SpeedupAnswer answer,int type) {
		com.evnomex.gameguider.Statistic statistic = StatisticsManager
				.getInstance().getStatistic("SpeedupGuider");

		statistic.begin();

		if ((null != answer)
				&& (com.evnomex.protocol.ProtoBasis.eErrorCode.OK == answer
						.getErrCode())) {
			com.evnomex.resource.ResourceSyncThread resourceSyncThread = (com.evnomex.resource.ResourceSyncThread) com.evnomex.game.GameContext
					.getInstance().getScheduler().get("generateres");
			com.evnomex.game.ResourceAmount resourceAmount = new com.evnomex.game.ResourceAmount();

			// Consumes the price of the clicked option, as captured in the click listener.
			resourceAmount.gold = this.coinsSpent;
			resourceSyncThread.consume(resourceAmount);
			long remainTime = answer.getRemainTime();
			Log.e("","duration Time"+remainTime);
			if (remainTime >= 0L) {
				if(1 == type){
					int queueIndex=this.queueIndex;
					com.evnomex.game.TrainTask trainTask = this.speedupQueue
							.get(queueIndex);
					// Restarting from now means later countdowns measure the new remainTime from
					// the moment of the answer.
					trainTask.startTime = (System.nanoTime() / 1000000L);
					trainTask.duration = remainTime;
					this.taskManager.updateBuildJob(
							this.gameManager.getCity().cityId,
							trainTask);
					MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
					if(mainActivity != null){
						mainActivity.sendCommand(8, 170, 0, null, null);
					}
				}else if(2 == type){
					int queueIndex=this.queueIndex;
					com.evnomex.game.UpgradeTask upgradeTask=new com.evnomex.game.UpgradeTask();	
					upgradeTask.taskId = 0L;
					upgradeTask.id=0L;
					// The tech task is found again by its index because only the id was kept, not
					// the task itself.
					taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_TECH, queueIndex, upgradeTask);
					upgradeTask.startTime = (System.nanoTime() / 1000000L);
					upgradeTask.duration = remainTime;
					this.taskManager.updateUpgrade(upgradeTask);
					MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
					if(mainActivity != null){
						mainActivity.sendCommand(8, 168, 0, null, null);
					}
				}else if(3 == type){
					int queueIndex=this.queueIndex;
					com.evnomex.game.UpgradeTask upgradeTask=new com.evnomex.game.UpgradeTask();	
					upgradeTask.taskId = 0L;
					upgradeTask.id=0L;
					taskManager.findUpgrade(-1L,com.evnomex.game.UpgradeType.UPTYPE_BATTLEARRAY, queueIndex, upgradeTask);
					upgradeTask.startTime = (System.nanoTime() / 1000000L);
					upgradeTask.duration = remainTime;
					this.taskManager.updateUpgrade(upgradeTask);
					MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
					if(mainActivity != null){
						mainActivity.sendCommand(8, 168, 0, null, null);
					}
				}else if(4==type){
					com.evnomex.game.UpgradeTask upgradeTask=new com.evnomex.game.UpgradeTask();	
					upgradeTask.taskId = 0L;
					upgradeTask.id=0L;
					taskManager.findUpgrade(this.buildingId,com.evnomex.game.UpgradeType.UPTYPE_BUILDING, -1, upgradeTask);
					upgradeTask.startTime = (System.nanoTime() / 1000000L);
					upgradeTask.duration = remainTime;
					this.taskManager.updateUpgrade(upgradeTask);
					MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
					if(mainActivity != null){
						mainActivity.sendCommand(8, 168, 0, null, null);
					}
				}
			}
			if(4==guideType){
				// The depot guider is only told when the sped-up building is the depot.
				if(com.evnomex.game.CityBuildingIds.depotBuildingId == buildingId){	
					DepotUpGuider.instance.sendMsg(101, 0, 0, null);
				}
			}else if(1==guideType){
				BarracksGuider.current.sendHandlerMessage(105, 0, 0, null);
			}
			closeGuider();
			statistic.setCount(statistic.getCount() + 1);
		} else if (null != answer) {
			statistic.recordError(answer.getErrCode().getNumber());
		}

		return true;
	}

	public String formatNumber(int paramInt) {
		return Integer.toString(paramInt);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key unregisters and cancels the timer before finishing, so no answer or tick
		// reaches the closed window.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			com.evnomex.net.RequestSender.removeObserver(this);
			this.scheduler.cancel("speedup");
			setResult(0, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cancels the timer and network observer and ends the "SpeedupGuider" statistic. It then
	 * finishes through the static instance, so it needs onCreate to have set that instance.
	 */
	public void closeGuider() {
		// 提前取消计时，删除计时器
		com.evnomex.game.GameContext.getInstance().getScheduler().cancel("speedup");
		com.evnomex.net.RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("SpeedupGuider");
		instance.finish();
		instance = null;
	}
	
	public float getRemainSeconds() {
		return this.remainSeconds;
	}

	/**
	 *  计时器回调，向界面线程发送消息4
	 */
	@Override
	public void timerCall() {
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);
	}
	//剩余时间
	float remainSeconds;
	
	
	// 不足两位时前面补零
	public String padTwoDigits(int paramInt) {
		if (paramInt < 10) {
			return "0" + Integer.toString(paramInt);
		}

		return Integer.toString(paramInt);
	}
	
	// 获取训练任务的任务ID
	public long getTaskIdOf(int paramInt) {
		if (this.speedupQueue != null) {
			com.evnomex.game.TrainTask trainTask = this.speedupQueue.get(paramInt);
			if (trainTask != null) {
				return trainTask.force.id;
			}
		}
		return 0;
	}
	
	/**
	 * Only id 14 gives a rect, holding the screen position and size of speedupButton; any other id
	 * returns null. The button must already be laid out, or its size reads 0.
	 */
	public ViewRect locateButton(int buttonId) {
		ViewRect rect = null;
		int loc[] = new int[2];

		switch (buttonId) {
		case 14: {
			rect = new ViewRect();
			Button b = speedupButton;
			b.getLocationOnScreen(loc);
			rect.width = b.getWidth();
			rect.height = b.getHeight();
			rect.x = loc[0];
			rect.y = loc[1];
			break;
		}

		default: {
			break;
		}
		}

		return rect;
	}
}
