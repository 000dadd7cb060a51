/*
 * Shows a barracks' current and next-level time-reduction percent plus the cost and time of the
 * next upgrade, marking each resource the player lacks and hiding the confirm button while any is
 * short. onCreate reads the building, the next level's cost row and the max level, computes the
 * time cut by the city hall level, binds the views, registers as a network observer and schedules
 * a repeating "barracksupgrade" timer whose timerCall posts message 4 to the handler.
 * socketHandleMsg routes message type 8 replies to onUpgradeAnswer, which on OK marks the
 * building, queues an upgrade task and closes. The observer and timer are removed on success, on
 * back and in onDestroy.
 */
package com.evnomex.activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingData;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

public class BarracksUpgradeActivity extends BaseActivity implements TimerCallback, com.evnomex.net.MessageHandler {
	GameContext gameData = GameContext.getInstance();
	/**
	 * Shared scheduler that holds both the stock task and this screen's timer.
	 */
	Scheduler timers = GameContext.getInstance().getScheduler();
	long buildingId;
	private BuildingInfo building;
	private int level;
	private int nextLevel;
	/**
	 * Cost row for level + 1, fixed once in onCreate.
	 */
	private ResourceAmount nextCost;
	/**
	 * Computed once in onCreate; bindViews only displays it.
	 */
	private Countdown upgradeCountdown;
	private ConfigManager configTables = ConfigManager.getInstance();
	private int maxLevel;
	private BuildingData currentLevelConfig;
	private String buildingIdKey = "buildingID";
	/**
	 * Rewritten by bindViews and checkResources on each call.
	 */
	private boolean resourcesEnough=true;
	/**
	 * Receives the message posted on every timer tick.
	 */
	private BarracksUpgradeHandler handler = new BarracksUpgradeHandler(this);

	public String toText(int count) {
		return Integer.toString(count);
	}

	public void bindViews() {
		TextView headerText = (TextView) findViewById(R.id.barracksCurlevel);
		headerText.setText(toText(level));
		headerText = (TextView) findViewById(R.id.barracksCurleveladd);
		headerText.setText(percentText(currentLevelConfig.reducePercent));

		LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.barracksupgrade4);
		headerText = (TextView) findViewById(R.id.barracksNextleveladd);
		// The next-level percent is shown only below the max level; at the max the whole row is
		// hidden.
		if (level <= maxLevel - 1) {
			headerText.setText(percentText(configTables.getBarracksTable(
					false).get(level + 1).reducePercent));
		} else {
			(categoryLayout).setVisibility(View.GONE);
		}
		// A fresh stock snapshot per bind, so labels follow stock changes between ticks.
		ResourceSyncThread resourceTimer = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		ResourceAmount currentState = new ResourceAmount();
		resourceTimer.readCurrent(currentState);
		
		headerText = (TextView) findViewById(R.id.resWoodneed);
		// bindViews recomputes resourcesEnough on every refresh and restores each label's own
		// color once its shortage is gone.
		resourcesEnough=true;
		// Example: 80 wood in stock against a cost of 100 marks the label and clears
		// resourcesEnough; equal amounts count as enough.
		if (currentState.wood < nextCost.wood) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.wood));

		headerText = (TextView) findViewById(R.id.resGrainneed);
		if (currentState.food < nextCost.food) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.food));

		headerText = (TextView) findViewById(R.id.resIronneed);
		if (currentState.iron < nextCost.iron) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.iron));

		headerText = (TextView) findViewById(R.id.resStoneneed);
		if (currentState.stone < nextCost.stone) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.stone));

		headerText = (TextView) findViewById(R.id.resCoppercashneed);
		if (currentState.copper < nextCost.copper) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.copper));

		headerText = (TextView) findViewById(R.id.resPersonneed);
		if (currentState.population < nextCost.population) {
			resourcesEnough=false;
			markNeed(headerText, true);
		} else {
			markNeed(headerText, false);
		}
		headerText.setText(toText((int) nextCost.population));
		
		headerText = (TextView) findViewById(R.id.TimerHourneed);
		headerText.setText(padTwoDigits(upgradeCountdown.hours));
		headerText = (TextView) findViewById(R.id.TimerMinneed);
		headerText.setText(padTwoDigits(upgradeCountdown.minutes));
		headerText = (TextView) findViewById(R.id.TimerSecneed);
		headerText.setText(padTwoDigits(upgradeCountdown.seconds));
		TextView tip=(TextView) findViewById(R.id.resourceLackTip);
		Button btnConfirm=(Button) findViewById(R.id.upgradeConfirm);
		// A new click listener is attached on each refresh where resources suffice.
		if(resourcesEnough==true){
			tip.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
			btnConfirm.setOnClickListener(new BarracksUpgradeConfirmListener(this));
		}else{
			// With any shortage the button is hidden, so the upgrade cannot be confirmed from this
			// screen.
			tip.setVisibility(View.VISIBLE);
			tip.setTextColor(getResources().getColor(R.color.ColorLack));
			btnConfirm.setVisibility(View.GONE);			
		}
		
	}

	public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer answer) {
		boolean ret = false;
		cancelNetDialog();
		if (answer != null
				&& ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
			RequestSender.removeObserver(this);
			// Stops the refresh timer before finishing.
			timers.cancel("barracksupgrade");
			markUpgrading();
			UpgradeTask tInfo = new UpgradeTask();
			tInfo.taskId = answer.getTaskId();	
			tInfo.cityId=gameData.getCity().cityId;
			tInfo.id = buildingId;
			tInfo.upgradeType = UpgradeType.UPTYPE_BUILDING;
			// 13 is the same building table key onCreate uses to read maxLevel.
			tInfo.subType = 13;
			// Records the level before the upgrade.
			tInfo.level = level;
			tInfo.startTime = System.nanoTime() / 1000000;
			tInfo.duration = answer.getRemainTime();
			tInfo.state = 161;
			GameContext.getInstance().getMilitaryTaskManager().addUpgrade(tInfo);
			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
			if (mainActivity != null) {
				mainActivity.sendCommand(8, 168, 0, null, null);
			}
			setResult(RESULT_OK);
			finish();
			ret = true;
		} else if (answer != null) {
			showErrorDialog(answer.getErrCode().getNumber());
		}
		return ret;
	}

	public String padTwoDigits(int count) {
		return count < 10 ? "0" + Integer.toString(count) : Integer
				.toString(count);
	}

	/**
	 * The first call stores the view's own colors in its tag so later calls without a shortage can
	 * restore them; these views' tags must hold nothing else.
	 */
	private void markNeed(TextView view, boolean lack) {
		if (view.getTag() == null) {
			view.setTag(view.getTextColors());
		}
		if (lack) {
			view.setTextColor(getResources().getColor(R.color.ColorLack));
		} else {
			view.setTextColor((ColorStateList) view.getTag());
		}
	}

	/**
	 * Same six comparisons as bindViews without touching the views; true only when every stock is
	 * at least its cost.
	 */
	public boolean checkResources() {
		resourcesEnough=true;
		ResourceSyncThread resourceTimer = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		ResourceAmount currentState = new ResourceAmount();
		resourceTimer.readCurrent(currentState);
		if (currentState.wood < nextCost.wood)
			resourcesEnough=false;
		if (currentState.food < nextCost.food)
			resourcesEnough=false;
		if (currentState.iron < nextCost.iron)
			resourcesEnough=false;
		if (currentState.stone < nextCost.stone)
			resourcesEnough=false;
		if (currentState.copper < nextCost.copper)
			resourcesEnough=false;
		if (currentState.population < nextCost.population)
			resourcesEnough=false;
		return resourcesEnough;
	}

	public String percentText(int number) {
		return Integer.toString(number) + "%";
	}

	/**
	 * Rebinds the whole screen from a new stock snapshot; cost and time stay as onCreate computed
	 * them.
	 */
	public void refresh() {
		bindViews();
	}

	public void markUpgrading() {
		building.state = 1;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppState.initialized == false) {
			finish();
			return;
		}
		setContentView(R.layout.layout_barracksupgrade);
		((Button) findViewById(R.id.btn_help))
				.setOnClickListener(new BarracksUpgradeHelpListener(this));
		((Button) findViewById(R.id.btn_close))
				.setOnClickListener(new BarracksUpgradeCloseListener(this));
		Bundle data = getIntent().getExtras();
		buildingId = data.getLong(buildingIdKey);

		building = gameData.getCity().findBuilding(buildingId);
		level = building.level;
		nextLevel = level + 1;
		// The cost table is keyed by the level being reached, not the current one.
		nextCost = configTables.getBarracksCostTable(false).get(nextLevel);
		currentLevelConfig = configTables.getBarracksTable(false).get(level);
		// Max level comes from building table entry 13.
		maxLevel = configTables.getBuildingTable(false).get(13).maxLevel;
		int palaceBuildingLevel = gameData.getCity()
				.findBuilding(CityBuildingIds.cityHallId).level;
		BuildingLevelConfig palaceLevelTable = configTables.getBuildingLevelTable(
				false).get(palaceBuildingLevel);
		// Time is cut by the city hall level's percent, not the barracks'. Example: 600 with 10
		// gives 540, shown as 00:09:00.
		float timeNeeded = nextCost.time;
		// 求升级时间
		timeNeeded = (100 - palaceLevelTable.reducePercent) * timeNeeded
				/ (float) 100;
		upgradeCountdown = new Countdown((int) timeNeeded);
		// Bound before the timer starts, so the first display does not wait for a tick.
		bindViews();
		RequestSender.addObserver(this);
		CityTimerTask timer = new CityTimerTask(this);
		// First run after 1000 ms, then every 1000 ms until cancelled.
		timers.schedule("barracksupgrade", timer, 1000l, 1000l);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			timers.cancel("barracksupgrade");
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cleanup also runs here for any way the screen closes; removing twice after success or
		// back is harmless to this code.
		RequestSender.removeObserver(this);
		timers.cancel("barracksupgrade");
		super.onDestroy();
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		case 61441:
			if (msg.arg2 == 0) {
				break;
			}
			// arg1 是消息类型
			if (8 == msg.arg1) {
				return netSendFail();
			}
			break;
		case 61446:
			if (8 == msg.arg1) {
				return netTimeout();
			}
			break;
		case 61442:
			if (8 == msg.arg1) {
				onUpgradeAnswer((ProtoPlayer.UpgradeAnswer) msg.obj);
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void timerCall() {
		// Every tick posts message 4 to the handler instead of touching the views here.
		handler.sendEmptyMessage(4);
	}

}
