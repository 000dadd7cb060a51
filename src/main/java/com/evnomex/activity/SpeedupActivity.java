/*
 * Shows how long one running task has left and lets the player spend gold to shorten it. The task
 * is a build-queue entry, a tech upgrade, a battle-array upgrade or a building upgrade, chosen by
 * the integer mode extra. onCreate reads the mode and the current gold, then initViews finds the
 * task, fills the clock and the coin text, and adds one row per speedup config. A scheduled
 * "speedup" timer calls timerCall every second. Replies come through socketHandleMsg: a successful
 * answer charges gold, writes the new timing back to the task manager, notifies the main activity
 * and finishes with RESULT_OK.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.SpeedUpConfig;
import com.evnomex.data.table.SpeedupConfigList;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainQueue;
import com.evnomex.game.TrainTask;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class SpeedupActivity extends BaseActivity implements TimerCallback,
		MessageHandler
{
	/**
	 * Builds a tips dialog showing the given text, with the charge label on the positive button
	 * and cancel on the negative; requestSpeedup shows it when the gold balance is below goldCost.
	 */
	public void showMessageDialog(String text)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setTitle(R.string.tips);
		alertDialog.setMessage(text);
		alertDialog.setPositiveButton(R.string.chargeTitle,
		        new ChargeClickListener(this));
		alertDialog.setNegativeButton(R.string.cancel,
		        new CancelClickListener(this));
		alertDialog.show();
	}

	/**
	 * Intent extra keys: idExtraKey carries the mode 1–4, buildingExtraKey the building id read
	 * only in mode 4, and typeExtraKey the index read in modes 1–3.
	 */
	private String idExtraKey = "speedupID";
	private String buildingExtraKey = "speedupBuildingID";
	private String typeExtraKey = "speedupTypeIndex";
	private int itemIndex = 0; // 可能是index也可能是type

	private TextView residueHour = null;
	private TextView residueMinute = null;
	private TextView residueSecond = null;
	/**
	 * Gold read from the "generateres" resource thread in onCreate, and read again in
	 * requestSpeedup so gold spent since opening is counted.
	 */
	private float coinBalance = 0.0f;
	private TextView coinView = null;
	/**
	 * 1 build queue, 2 tech upgrade, 3 battle-array upgrade, 4 building upgrade; initViews,
	 * updateTimeDisplay, requestSpeedup and the reply handling each branch on it.
	 */
	int speedupMode = 0;

	/**
	 * Id sent with the speedup request: in mode 1 the force id of the queue entry, otherwise the
	 * taskId filled in by findUpgrade, and 0 when nothing was found.
	 */
	private long taskId;
	int goldCost = 0;
	/**
	 * Whole seconds left, clamped at 0 after each recompute; it is a float but only ever holds
	 * integral values, because it is set from int casts and lowered by 1.
	 */
	float remainSeconds = 0;
	/**
	 * Set only in mode 4; handleSpeedupAnswer uses it again to find the same building upgrade.
	 */
	private long buildingId; 
	private GameContext gameData = GameContext.getInstance();
	private TrainQueue speedupList = new TrainQueue(); // 加速需要用到的list，例如建筑队列
	/**
	 * Receives the per-second tick messages posted by timerCall.
	 */
	private TimeHandler handler = new TimeHandler(this);
	Scheduler timerManager = GameContext.getInstance().getScheduler();
	MilitaryTaskManager buildQueue = GameContext.getInstance().getMilitaryTaskManager();

	final void updateTimeDisplay()// 刷新计时
	{
		UpgradeTask uptask = new UpgradeTask();
		// Modes 1–3 recompute from the task's start time and duration on every call, so they
		// follow timing written back by other code; mode 4 only lowers the value computed in
		// initViews by one per call.
		if (this.speedupMode == 1)
		{
			this.remainSeconds = getRemainingSeconds(this.itemIndex);
			Countdown timeParts = new Countdown((int) remainSeconds);
			this.residueHour.setText(formatTwoDigits(timeParts.hours));
			this.residueMinute.setText(formatTwoDigits(timeParts.minutes));
			this.residueSecond.setText(formatTwoDigits(timeParts.seconds));
		} else if (this.speedupMode == 2)
		{
			Countdown timeParts;
			int index = this.itemIndex;
			uptask.id = 0;
			uptask.taskId = 0;
			// A taskId above 0 afterwards is taken to mean findUpgrade found a task.
			buildQueue.findUpgrade(-1, UpgradeType.UPTYPE_TECH, index, uptask);
			if (uptask.taskId > 0)
			{
				// nanoTime/1000000 gives a monotonic millisecond clock, and startTime must be on
				// that same clock. Example: with a duration of 90000 ms started 30500 ms ago,
				// (90000 - 30500) / 1000 gives 59, because integer division drops the half second.
				long continueTime = System.nanoTime() / 1000000 - uptask.startTime;
				remainSeconds = (int) ((uptask.duration - continueTime) / 1000);
				// A task that has run past its duration but is still found would give a negative
				// count, so it shows 00:00:00 instead.
				if (remainSeconds <= 0.0)
				{
					remainSeconds = 0;
				}
			} else
			{
				remainSeconds = 0;
			}
			timeParts = new Countdown((int) remainSeconds);
			this.residueHour.setText(formatTwoDigits(timeParts.hours));
			this.residueMinute.setText(formatTwoDigits(timeParts.minutes));
			this.residueSecond.setText(formatTwoDigits(timeParts.seconds));
		} else if (this.speedupMode == 3)
		{
			Countdown timeParts;
			int index = this.itemIndex;
			uptask.id = 0;
			uptask.taskId = 0;
			// Same calculation as mode 2, but the lookup is for a battle-array upgrade of the
			// given index.
			buildQueue.findUpgrade(-1, UpgradeType.UPTYPE_BATTLEARRAY, index,
			        uptask);
			if (uptask.taskId > 0)
			{
				long continueTime = System.nanoTime() / 1000000 - uptask.startTime;
				remainSeconds = (int) ((uptask.duration - continueTime) / 1000);
				if (remainSeconds <= 0.0)
				{
					remainSeconds = 0;
				}
			} else
			{
				remainSeconds = 0;
			}
			timeParts = new Countdown((int) remainSeconds);
			this.residueHour.setText(formatTwoDigits(timeParts.hours));
			this.residueMinute.setText(formatTwoDigits(timeParts.minutes));
			this.residueSecond.setText(formatTwoDigits(timeParts.seconds));
		} else if (this.speedupMode == 4)
		{
			// Mode 4 stops at zero and never rereads the building task, so the display does not
			// pick up timing changed elsewhere while the screen is open.
			if (remainSeconds > 0)
			{
				remainSeconds -= 1;
				Countdown timeParts = new Countdown((int) remainSeconds);
				this.residueHour.setText(formatTwoDigits(timeParts.hours));
				this.residueMinute.setText(formatTwoDigits(timeParts.minutes));
				this.residueSecond.setText(formatTwoDigits(timeParts.seconds));
			}
		}
	}

	/**
	 * Does not touch the views; it only posts a message with what set to 4 to the TimeHandler
	 * created with this activity.
	 */
	@Override
	public void timerCall() // 计时器
	{
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		this.handler.sendMessage(msg);
	}

	/**
	 * Searches only speedupList, which is filled by copyBuildQueue in mode 1, for the entry of the
	 * given type. The result is 0 when there is no such entry or its time has passed, computed the
	 * same way as the millisecond example above.
	 */
	public int getRemainingSeconds(int index)
	{
		int remainingSeconds = 0;
		if (null != this.speedupList)
		{
			TrainTask task = this.speedupList.findByType(index);
			if (null != task)
			{
				long continueTime = System.nanoTime() / 1000000 - task.startTime;
				remainingSeconds = (int) ((task.duration - continueTime) / 1000);
				if (remainingSeconds <= 0)
				{
					remainingSeconds = 0;
				}
			}
		}
		return remainingSeconds;
	}

	/**
	 * Must run after setContentView and after speedupMode is read, since it looks up views and
	 * branches on the mode. Each branch reads its own extras and sets taskId and remainSeconds
	 * before the shared code below renders them.
	 */
	public void initViews()
	{
		this.residueHour = (TextView) findViewById(R.id.residueHour);
		this.residueMinute = (TextView) findViewById(R.id.residueMinute);
		this.residueSecond = (TextView) findViewById(R.id.residueSecond);
		UpgradeTask uptask = new UpgradeTask();
		switch (this.speedupMode)
		{
			case 1:
				// Copies the current city's build queue into speedupList first; both
				// getRemainingSeconds and getTaskId search only this copy.
				this.gameData.getMilitaryTaskManager().copyBuildQueue(
				        this.gameData.getCity().cityId, this.speedupList);
				this.itemIndex = getIntent().getExtras().getInt(
				        this.typeExtraKey);
				int index = this.itemIndex;
				this.remainSeconds = getRemainingSeconds(index);
				taskId = getTaskId(index);
				break;
			case 2:
				this.itemIndex = getIntent().getExtras().getInt(
				        this.typeExtraKey);
				index = this.itemIndex;
				uptask.id = 0;
				uptask.taskId = 0;
				buildQueue.findUpgrade(-1, UpgradeType.UPTYPE_TECH, index,
				        uptask);
				if (uptask.taskId > 0)
				{
					long continueTime = System.nanoTime() / 1000000 - uptask.startTime;
					remainSeconds = (int) ((uptask.duration - continueTime) / 1000);
					if (remainSeconds <= 0.0)
					{
						remainSeconds = 0;
					}
				} else
				{
					remainSeconds = 0;
				}
				taskId = uptask.taskId;
				break;
			case 3:
				this.itemIndex = getIntent().getExtras().getInt(
				        this.typeExtraKey);
				index = this.itemIndex;
				uptask.id = 0;
				uptask.taskId = 0;
				buildQueue.findUpgrade(-1, UpgradeType.UPTYPE_BATTLEARRAY,
				        index, uptask);
				if (uptask.taskId > 0)
				{
					long continueTime = System.nanoTime() / 1000000 - uptask.startTime;
					remainSeconds = (int) ((uptask.duration - continueTime) / 1000);
					if (remainSeconds <= 0.0)
					{
						remainSeconds = 0;
					}
				} else
				{
					remainSeconds = 0;
				}
				taskId = uptask.taskId;
				break;
			case 4:
				// Upgrade lookup here is by building id, with -1 for the index, the reverse of
				// modes 2 and 3.
				buildingId = getIntent().getExtras().getLong(this.buildingExtraKey);
				uptask.id = 0;
				uptask.taskId = 0;
				buildQueue.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING,
				        -1, uptask);
				if (uptask.taskId > 0)
				{
					taskId = uptask.taskId;
					long continueTime = System.nanoTime() / 1000000 - uptask.startTime;
					remainSeconds = (int) ((uptask.duration - continueTime) / 1000);
					if (remainSeconds <= 0.0)
					{
						remainSeconds = 0;
					}
				} else
				{
					remainSeconds = 0;
				}
				taskId = uptask.taskId;
				break;
		}
		// Draws the clock once here so the screen is filled before the first timer tick, which
		// only comes 1000 ms later.
		Countdown timeParts = new Countdown((int) this.remainSeconds);
		this.residueHour.setText(formatTwoDigits(timeParts.hours));
		this.residueMinute.setText(formatTwoDigits(timeParts.minutes));
		this.residueSecond.setText(formatTwoDigits(timeParts.seconds));
		this.coinView = (TextView) findViewById(R.id.accountResiduecoin);
		this.coinView.setText(formatNumber((int) coinBalance));
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_building3);
		SpeedupConfigList speedupConfigList = ConfigManager.getInstance().getSpeedupConfigs(false);
		// One inflated row per config entry, showing its gold cost and shortenTime text; every
		// confirm button shares the same listener type.
		for (int i = 0; i < speedupConfigList.size(); i++)
		{
			View view = getLayoutInflater().inflate(R.layout.speedup_item, null);
			TextView tv_goldNum = (TextView) view.findViewById(R.id.tv_goldNum);
			TextView tv_shortenTime = (TextView) view
			        .findViewById(R.id.shortenTime);
			Button speedupConfirm = (Button) view
			        .findViewById(R.id.btn_speedupConfirm);
			speedupConfirm.setOnClickListener(new SpeedupConfirmListener(this));
			SpeedUpConfig speedUpConfig = speedupConfigList.get(i);
			tv_goldNum.setText(Integer.toString(speedUpConfig.cost));
			tv_shortenTime.setText(speedUpConfig.shortenTime);
			// The button's view id is replaced by the config id, so the clicked view carries which
			// speedup option it belongs to.
			speedupConfirm.setId(speedUpConfig.id);
			layout.addView(view);
		}

	}

	public String formatNumber(int i)
	{
		return Integer.toString(i);
	}

	public String formatTwoDigits(int i)// 两位数时间格式
	{
		// Pads 0–9 with a leading zero, e.g. 7 becomes "07" while 12 stays "12".
		if (i < 10)
			return "0" + Integer.toString(i);
		else
			return Integer.toString(i);
	}

	/**
	 * Used only in mode 1; returns the force id of the queue entry with the given type, or 0 when
	 * the list has none.
	 */
	public long getTaskId(int index)
	{
		long id = 0;
		if (null != this.speedupList)
		{
			TrainTask task = this.speedupList.findByType(index);
			if (null != task)
			{
				id = task.force.id;
			}
		}
		return id;
	}

	/**
	 * Rereads gold before comparing it with goldCost. Mode 1 sends 2 as the first argument and
	 * every other mode sends 1, with taskId and the chosen type passed through. The network dialog
	 * stays up until handleSpeedupAnswer cancels it.
	 */
	public void requestSpeedup(int type)
	{
		ResourceSyncThread r = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount amount = new ResourceAmount();
		r.readCurrent(amount);
		this.coinBalance = amount.gold;
		if (this.coinBalance < this.goldCost)
		{
			showMessageDialog(getString(R.string.accountLackTip));
		} else
		{
			if (this.speedupMode == 1)
			{
				RequestSender.sendSpeedup(2, taskId, type);
			} else
			{
				RequestSender.sendSpeedup(1, taskId, type);
			}
			showNetDialog(getString(R.string.speedupRequesting));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			super.finish();
			return;
		}
		setContentView(R.layout.layout_speedup);
		Button help = (Button) findViewById(R.id.btn_help);
		help.setOnClickListener(new SpeedupHelpListener(this));
		Button close = (Button) findViewById(R.id.btn_close);
		close.setOnClickListener(new SpeedupCloseListener(this));
		// The mode must be known before initViews runs, because every lookup there branches on it.
		speedupMode = getIntent().getExtras().getInt(this.idExtraKey);
		ResourceSyncThread r = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount amount = new ResourceAmount();
		r.readCurrent(amount);
		coinBalance = amount.gold;
		initViews();

		// Registers for replies before the timer starts; the first tick comes after 1000 ms and
		// then every 1000 ms, under the name "speedup" that onKeyDown and a successful reply
		// cancel.
		RequestSender.addObserver(this);
		CityTimerTask ct = new CityTimerTask(this);
		timerManager.schedule("speedup", ct, 1000, 1000);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Unregisters and cancels the timer before finishing, so no ticks or replies reach the
		// closed screen; the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			timerManager.cancel("speedup");
			this.setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called with the field's own mode. On OK it unregisters, stops the timer and takes goldCost
	 * gold from the local resource thread. When the remaining time is 0 or more, it stores that
	 * time as the task's new duration starting now. The time checks above divide durations by
	 * 1000, so they treat this value as milliseconds. Returns true on every path.
	 */
	public boolean handleSpeedupAnswer(
	        ProtoPlayer.SpeedupAnswer m, int speedupMode)
	{
		Log.i("SpeedupDebug", "--- BuildingSpeedupresp" + "---error:"
		        + m.getErrCode().getNumber() + "remaintime:"
		        + m.getRemainTime());
		// Closes the network dialog before the result check, so it closes on success and on error
		// alike.
		cancelNetDialog();
		if (null != m)
		{
			if (ProtoBasis.eErrorCode.OK == m.getErrCode())
			{
				RequestSender.removeObserver(this);
				timerManager.cancel("speedup");
				ResourceSyncThread r = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
				ResourceAmount amount = new ResourceAmount();
				amount.gold = goldCost;
				r.consume(amount);
				long duration = m.getRemainTime(); // 持续时间
				Log.e("", "duration Time" + duration);
				if (duration >= 0)
				{
					if (speedupMode == 1)
					{
						int index = this.itemIndex;
						// Updates the entry in the local copy, and updateBuildJob writes it back
						// for the current city; the main activity then gets command 170, while the
						// other modes send 168.
						TrainTask task = this.speedupList.findByType(index);
						task.startTime = System.nanoTime() / 1000000;
						task.duration = duration;
						buildQueue.updateBuildJob(
						        gameData.getCity().cityId, task);

						MainActivity activity;
						activity = (MainActivity) ActivityHolder.activity;
						if (null != activity)
						{
							activity.sendCommand(8, 170, 0, null, null);
						}
					} else if (speedupMode == 2)
					{
						int index = this.itemIndex;
						// Looks the upgrade up again to fill a fresh UpgradeTask with its ids,
						// then replaces only its start time and duration before passing it to
						// updateUpgrade.
						UpgradeTask upTask = new UpgradeTask();
						upTask.id = 0;
						upTask.taskId = 0;
						buildQueue.findUpgrade(-1, UpgradeType.UPTYPE_TECH,
						        index, upTask);
						upTask.startTime = System.nanoTime() / 1000000;
						upTask.duration = duration;
						buildQueue.updateUpgrade(upTask);

						MainActivity activity;
						activity = (MainActivity) ActivityHolder.activity;
						if (null != activity)
						{
							activity.sendCommand(8, 168, 0, null, null);
						}
					} else if (speedupMode == 3)
					{
						int index = this.itemIndex;
						UpgradeTask upTask = new UpgradeTask();
						upTask.id = 0;
						upTask.taskId = 0;
						buildQueue.findUpgrade(-1,
						        UpgradeType.UPTYPE_BATTLEARRAY, index, upTask);
						upTask.startTime = System.nanoTime() / 1000000;
						upTask.duration = duration;
						buildQueue.updateUpgrade(upTask);

						MainActivity activity;
						activity = (MainActivity) ActivityHolder.activity;
						if (null != activity)
						{
							activity.sendCommand(8, 168, 0, null, null);
						}

					} else if (speedupMode == 4)
					{
						UpgradeTask upTask = new UpgradeTask();
						upTask.id = 0;
						upTask.taskId = 0;
						buildQueue.findUpgrade(buildingId,
						        UpgradeType.UPTYPE_BUILDING, -1, upTask);
						upTask.startTime = System.nanoTime() / 1000000;
						upTask.duration = duration;
						buildQueue.updateUpgrade(upTask);

						MainActivity activity = (MainActivity) ActivityHolder.activity;
						if (null != activity)
						{
							activity.sendCommand(8, 168, 0, null, null);
						}
					}
				}
				// Returns RESULT_OK and closes for any OK answer, including one whose remaining
				// time is negative and so changes no task.
				setResult(RESULT_OK);
				this.finish();
			} else
			{
				// On an error code the screen stays open with the observer still registered and
				// the timer still running.
				this.showErrorDialog(m.getErrCode().getNumber());
			}
		}
		return true;
	}

	/**
	 * Only messages with arg1 11 are handled: 61441 with a nonzero arg2 goes to netSendFail, 61442
	 * carries the reply in obj, and 61446 goes to netTimeout. Every other message returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean bHdlGameMsg = false;
		switch (msg.what)
		{
			case 61441:
				if (msg.arg2 != 0)
				{
					if (11 == msg.arg1)
					{
						bHdlGameMsg = netSendFail();
					}
				}

				break;

			case 61442:
				if (11 == msg.arg1)
				{
					bHdlGameMsg = handleSpeedupAnswer(
					        (ProtoPlayer.SpeedupAnswer) msg.obj, speedupMode);
				}
				break;

			case 61446:
				if (11 == msg.arg1)
				{
					bHdlGameMsg = netTimeout();
				}
				break;

			default:
				break;
		}
		return bHdlGameMsg;
	}

}
