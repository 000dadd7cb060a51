/*
 * Shows one troop type's stats and per-soldier cost in a barracks, lets the player choose a count
 * with a seek bar capped by current stock, and handles the server's answer to the training
 * request. onCreate reads the building id and type index from the intent extras, then initViews
 * loads the type's stats and unit cost from the config tables and wires the seek bar, edit box and
 * confirm listeners. refreshNeeds redraws the cost and time labels. socketHandleMsg routes message
 * type 46 replies to onTrainAnswer, which on an OK code deducts the cost locally, queues a
 * training task for the current city and closes the screen. The activity is a RequestSender
 * observer from onCreate until success or the back key.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.SoldierStats;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TrainTask;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.data.table.BuildingData;
import com.evnomex.uc.R;

public class BarracksTrainActivity extends BaseActivity implements
		com.evnomex.net.MessageHandler {
	/**
	 * 配置数据管理者
	 */
	private ConfigManager configTables = ConfigManager.getInstance();
	/**
	 * Id of the barracks from the intent; refreshNeeds uses it to look up the building's level for
	 * the time reduction.
	 */
	long buildingId;
	/**
	 * 建筑ID传递的key
	 */
	private String buildingIdKey = "buildingID";
	/**
	 * 兵种index传递的key
	 */
	private String speedupKey = "speedupTypeIndex";
	/**
	 * 当前用户的对象
	 */
	GameContext gameData = GameContext.getInstance();
	/**
	 * Soldier count charged by buildTrainCost and recorded in the queued task; the class's own
	 * methods never write it past its start value of 0.
	 */
	int trainCount = 0;
	private TextView hourText;
	private TextView minuteText;
	private TextView secondText;
	/**
	 * Stock-limited cap written by maxTrainCount(); initViews prints it after setMax has called
	 * that method.
	 */
	float maxTrainCount;
	SeekBar soldierSeekBar;
	EditText soldierCountEdit;
	/**
	 * Protocol branch picked by initViews from soldierType; it stays null for an index outside
	 * 0..3.
	 */
	ProtoBasis.eForcesBranch forcesBranch;
	/**
	 * Type index 0..3 from the intent, used as the key into the stats and cost tables and stored
	 * in the queued task.
	 */
	private int soldierType;
	private SoldierStats unitStats;
	/**
	 * Per-soldier cost row; every total in this class is a multiple of it.
	 */
	private ResourceAmount unitCost;
	/**
	 * Totals for the current seek bar position, written only by refreshNeeds(true).
	 */
	private float woodNeed;
	private float grainNeed;
	private float ironNeed;
	private float stoneNeed;
	private float copperNeed;
	private float personNeed;
	private float timeNeeded;
	private TextView woodNeedText;
	private TextView grainNeedText;
	private TextView ironNeedText;
	private TextView stoneNeedText;
	private TextView copperNeedText;
	private TextView personNeedText;
	private ResourceAmount trainCost;
	/**
	 * Starts at zero and is replaced on each refreshNeeds(true), so it always matches the last
	 * shown total.
	 */
	private Countdown countdown = new Countdown(0);

	/**
	 * 判断此建筑物能够建造的最大兵数量
	 */
	public int maxTrainCount() {
		// Reads a live stock snapshot from the scheduler task registered as "generateres".
		ResourceSyncThread resourceTimer = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		ResourceAmount currentState = new ResourceAmount();
		resourceTimer.readCurrent(currentState);

		// The cap is the smallest stock/cost quotient over six resources; gold and time are not
		// checked. Example: 500 wood/50 = 10, 90 food/30 = 3, others larger gives 3.0.
		maxTrainCount = currentState.wood / unitCost.wood;
		maxTrainCount = (maxTrainCount < (currentState.food / unitCost.food)) ? maxTrainCount
				: (currentState.food / unitCost.food);
		maxTrainCount = (maxTrainCount < (currentState.iron / unitCost.iron)) ? maxTrainCount
				: (currentState.iron / unitCost.iron);
		maxTrainCount = (maxTrainCount < (currentState.stone / unitCost.stone)) ? maxTrainCount
				: (currentState.stone / unitCost.stone);
		maxTrainCount = (maxTrainCount < (currentState.copper / unitCost.copper)) ? maxTrainCount
				: (currentState.copper / unitCost.copper);
		maxTrainCount = (maxTrainCount < (currentState.population / unitCost.population)) ? maxTrainCount
				: (currentState.population / unitCost.population);
		// The cast truncates, so 3.9 affordable soldiers becomes a cap of 3.
		return (int) maxTrainCount;
	}

	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-digit text.
	 */
	public int parseNumber(String str) {
		return Integer.parseInt(str);
	}

	public String formatNumber(int count) {
		return Integer.toString(count);
	}

	/**
	 * 根据兵的数量，以倍数关系，计算相应的资源需求数量
	 * 
	 * @param select
	 *            true:根据兵的数量，计算相应的资源需求数量 false:直接刷新UI显示的单个兵的资源数量
	 */
	public void refreshNeeds(boolean select) {
		// With select true, every amount is the unit cost times the seek bar position, and time is
		// the unit time times the count, cut by this barracks level's reducePercent. Example: 50
		// wood and 30 s per soldier at position 4 give 200 wood and, with no reduction, 00:02:00.
		if (select) {
			woodNeed = unitCost.wood * soldierSeekBar.getProgress();
			woodNeedText.setText(formatNumber((int) woodNeed));
			grainNeed = unitCost.food * soldierSeekBar.getProgress();
			grainNeedText.setText(formatNumber((int) grainNeed));
			ironNeed = unitCost.iron * soldierSeekBar.getProgress();
			ironNeedText.setText(formatNumber((int) ironNeed));
			stoneNeed = unitCost.stone * soldierSeekBar.getProgress();
			stoneNeedText.setText(formatNumber((int) stoneNeed));
			copperNeed = unitCost.copper * soldierSeekBar.getProgress();
			copperNeedText.setText(formatNumber((int) copperNeed));
			personNeed = unitCost.population * soldierSeekBar.getProgress();
			personNeedText.setText(formatNumber((int) personNeed));
			// Looks up the config row for the building's current level; findBuilding must find
			// buildingId in the current city.
			BuildingData buildingConfig = configTables.getBarracksTable(false).get(
					gameData.getCity().findBuilding(buildingId).level);
			timeNeeded = (100 - buildingConfig.reducePercent) * unitCost.time
					* soldierSeekBar.getProgress() / (float) 100;
			// Replacing the field lets later code read the split hours, minutes and seconds of the
			// total.
			countdown = new Countdown((int) timeNeeded);
			hourText.setText(padTwoDigits(countdown.hours));
			minuteText.setText(padTwoDigits(countdown.minutes));
			secondText.setText(padTwoDigits(countdown.seconds));
		} else {
			// Shows the cost of a single soldier; initViews uses this before any count is chosen.
			woodNeedText.setText(formatNumber((int) unitCost.wood));
			grainNeedText.setText(formatNumber((int) unitCost.food));
			ironNeedText.setText(formatNumber((int) unitCost.iron));
			stoneNeedText.setText(formatNumber((int) unitCost.stone));
			copperNeedText.setText(formatNumber((int) unitCost.copper));
			personNeedText.setText(formatNumber((int) unitCost.population));
			int buildingLevel = gameData.getCity()
					.findBuilding(buildingId).level;
			BuildingData buildingConfig = configTables.getBarracksTable(
					false).get(buildingLevel);
			// This local shadows the field, so the single-soldier time leaves timeNeeded and
			// countdown untouched.
			float timeNeeded = unitCost.time;
			// 求训练时间
			timeNeeded = (100 - buildingConfig.reducePercent) * timeNeeded
					/ (float) 100;
			Countdown baseCountdown = new Countdown((int) timeNeeded);
			hourText.setText(padTwoDigits(baseCountdown.hours));
			minuteText.setText(padTwoDigits(baseCountdown.minutes));
			secondText.setText(padTwoDigits(baseCountdown.seconds));
		}
	}

	/**
	 * 处理服务器返回的结果
	 */
	public boolean onTrainAnswer(ProtoPlayer.DelayTask answer) {
		boolean ret = false;
		// The wait dialog is dismissed for every answer, including null.
		cancelNetDialog();
		if (answer != null
				&& ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
			// 停止接收定送的消息
			RequestSender.removeObserver(this);
			// Stock is deducted locally only after the server returns OK, so a refused request
			// leaves it unchanged.
			commitTrainCost();
			TrainTask trainInfo = new TrainTask();
			// Start time in milliseconds from the monotonic nanoTime clock; the duration comes
			// from the server's remaining time.
			trainInfo.startTime = System.nanoTime() / 1000000;
			trainInfo.duration = answer.getRemainTime();
			trainInfo.state = 163;
			trainInfo.force.id = answer.getTaskId();
			trainInfo.force.type = soldierType;
			trainInfo.force.number = trainCount;
			// 加入到当前城市的任务列表中
			gameData.getMilitaryTaskManager().addBuildJob(
					gameData.getCity().cityId, trainInfo);
			// The main screen is notified only when ActivityHolder holds one; a null holder skips
			// it.
			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
			if (mainActivity != null) {
				mainActivity.sendCommand(8, 170, 0, null, null);
			}
			// 关闭对话框，返回主界面
			setResult(RESULT_OK);
			finish();
			ret = true;
		} else if (answer != null) {
			// Any other code shows an error and leaves the screen open and still registered, so
			// the player can retry; a null answer returns false with no dialog.
			showErrorDialog(answer.getErrCode().getNumber());
		}
		return ret;
	}

	/**
	 * Pads one-digit values: 5 gives "05", 12 gives "12".
	 */
	public String padTwoDigits(int count) {
		return count < 10 ? "0" + Integer.toString(count) : Integer
				.toString(count);
	}

	/**
	 * 初始化本UI的所有控件
	 */
	public void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		ImageView image = (ImageView) findViewById(R.id.soldierImg);
		TextView soldierKindName = (TextView) findViewById(R.id.soldierKindname);
		// Maps the type index to its branch, picture and texts; other values leave them as they
		// were.
		switch (soldierType) {
		case 0:
			forcesBranch = ProtoBasis.eForcesBranch.FOOTMAN;
			image.setImageResource(R.drawable.soldier_infantry);
			soldierKindName.setText(R.string.infantry);
			title.setText(R.string.infantryTitle);
			break;
		case 1:
			forcesBranch = ProtoBasis.eForcesBranch.CAVALRY;
			image.setImageResource(R.drawable.soldier_cavalry);
			soldierKindName.setText(R.string.cavalry);
			title.setText(R.string.cavalryTitle);
			break;
		case 2:
			forcesBranch = ProtoBasis.eForcesBranch.ARCHER;
			image.setImageResource(R.drawable.soldier_bower);
			soldierKindName.setText(R.string.bower);
			title.setText(R.string.bowerTitle);
			break;
		case 3:
			forcesBranch = ProtoBasis.eForcesBranch.TANK;
			image.setImageResource(R.drawable.soldier_chariot);
			soldierKindName.setText(R.string.chariot);
			title.setText(R.string.chariotTitle);
			break;
		}

		// Both tables are keyed by the same type index.
		unitStats = configTables.getSoldierStatsTable(false).get(soldierType);
		unitCost = configTables.getSoldierCostTable(false).get(soldierType);
		((TextView) findViewById(R.id.lifeValue)).setText(formatNumber(unitStats.life));
		((TextView) findViewById(R.id.attackValue)).setText(formatNumber(unitStats.attack));
		((TextView) findViewById(R.id.defenseValue)).setText(formatNumber(unitStats.defense));
		((TextView) findViewById(R.id.scopeValue)).setText(formatNumber(unitStats.scope));
		((TextView) findViewById(R.id.speedValue)).setText(formatNumber(unitStats.speed));
		((TextView) findViewById(R.id.loadValue)).setText(formatNumber(unitStats.load));
		((TextView) findViewById(R.id.FoodConsumeValue)).setText(formatNumber(unitStats.foodConsume));

		woodNeedText = ((TextView) findViewById(R.id.resWoodneed));
		grainNeedText = ((TextView) findViewById(R.id.resGrainneed));
		ironNeedText = ((TextView) findViewById(R.id.resIronneed));
		stoneNeedText = ((TextView) findViewById(R.id.resStoneneed));
		copperNeedText = ((TextView) findViewById(R.id.resCoppercashneed));
		personNeedText = ((TextView) findViewById(R.id.resPersonneed));

		hourText = (TextView) findViewById(R.id.TimerHourneed);
		minuteText = (TextView) findViewById(R.id.TimerMinneed);
		secondText = (TextView) findViewById(R.id.TimerSecneed);

		soldierCountEdit = (EditText) findViewById(R.id.soldierCount);
		soldierSeekBar = (SeekBar) findViewById(R.id.soldierSeekBar);

		TrainSeekBarListener listener = new TrainSeekBarListener(this);
		soldierSeekBar.setOnSeekBarChangeListener(listener);
		soldierSeekBar.setProgress(0);
		// setMax calls maxTrainCount(), which also fills the field printed in the MaxTrainCount
		// label at the end.
		soldierSeekBar.setMax(maxTrainCount());

		TrainCountEditorActionListener listenerEdit = new TrainCountEditorActionListener(
				this);
		soldierCountEdit.setOnEditorActionListener(listenerEdit);
		// The edit box starts with the seek bar value, 0.
		soldierCountEdit.setText(formatNumber(soldierSeekBar.getProgress()));

		((Button) findViewById(R.id.trainConfirm))
				.setOnClickListener(new TrainConfirmClickListener(this));
		// At position 0 the screen shows per-soldier figures rather than zero totals.
		refreshNeeds(false);
		((TextView) findViewById(R.id.MaxTrainCount)).setText(formatNumber((int) maxTrainCount));
	}

	/**
	 * Multiplies all eight unit fields, including gold and time, by trainCount and keeps the
	 * result in trainCost. Example: 50 wood × 4 gives 200 wood.
	 */
	public ResourceAmount buildTrainCost() {
		trainCost = new ResourceAmount();
		trainCost.copper = unitCost.copper * trainCount;
		trainCost.gold = unitCost.gold * trainCount;
		trainCost.food = unitCost.food * trainCount;
		trainCost.iron = unitCost.iron * trainCount;
		trainCost.population = unitCost.population * trainCount;
		trainCost.stone = unitCost.stone * trainCount;
		trainCost.time = unitCost.time * trainCount;
		trainCost.wood = unitCost.wood * trainCount;
		return trainCost;
	}

	/**
	 * Subtracts the total from the shared stock held by the "generateres" task.
	 */
	public void commitTrainCost() {
		ResourceSyncThread resourceTimer = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		resourceTimer.consume(buildTrainCost());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes at once, before any layout or extras are read, when the app state is not ready.
		if (AppState.initialized == false) {
			finish();
			return;
		}
		setContentView(R.layout.layout_barrackstrain);
		((Button) findViewById(R.id.btn_help))
				.setOnClickListener(new TrainHelpListener(this));
		((Button) findViewById(R.id.btn_close))
				.setOnClickListener(new TrainCloseListener(this));
		// The extras must hold the building id and the type index; the type is stored under the
		// "speedupTypeIndex" key.
		Bundle data = getIntent().getExtras();
		buildingId = data.getLong(buildingIdKey);
		soldierType = data.getInt(speedupKey);
		// initViews needs buildingId and soldierType already set.
		initViews();
		// Registered after the views exist, so a reply can update them.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters, reports RESULT_CANCELED and still passes the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		case 61441:
			// A send-failure message with arg2 of 0 is ignored.
			if (msg.arg2 == 0) {
				break;
			}
			// arg1 是消息类型
			if (46 == msg.arg1) {
				return netSendFail();
			}
			break;
		case 61446:
			if (46 == msg.arg1) {
				return netTimeout();
			}
			break;
		case 61442:
			if (46 == msg.arg1) {
				// The reply counts as handled even when its code is an error.
				onTrainAnswer((ProtoPlayer.DelayTask) msg.obj);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

}
