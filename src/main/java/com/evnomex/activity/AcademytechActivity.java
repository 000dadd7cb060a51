/*
 * Shows one academy technology, picked by an int intent extra, with its current and next level,
 * the copper cost and the time of the next level, and a learn or upgrade button when copper is
 * enough. onCreate loads the player's techs and the index, then calls refreshView and registers
 * with RequestSender. refreshView fills techLevel, techKind and techUpgradeCost, which
 * checkResources and onUpgradeAnswer read later, so it must run first. socketHandleMsg passes
 * network messages whose arg1 is 8 to the failure, timeout or answer handlers. A successful answer
 * stores an UpgradeTask in the game context, tells the main screen and closes with RESULT_OK.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingData;
import com.evnomex.data.table.CityDefenceLevel;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TechData;
import com.evnomex.game.TechNode;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class AcademytechActivity extends BaseActivity implements MessageHandler {
	/**
	 * Current level of the shown tech, or 0 when the player has no entry for it; nextTechLevel is
	 * one higher and picks the cost row.
	 */
	private int techLevel;
	private int nextTechLevel;
	/**
	 * Cost row for nextTechLevel; only refreshView's switch assigns it, and both checkResources
	 * and the time calculation read it.
	 */
	private CityDefenceLevel techUpgradeCost;
	/**
	 * Copied from techKindIndex in refreshView and sent as the upgrade task's subType.
	 */
	int techKind;
	// 管理实际科技对象和科技数据
	private TechNode techManager;
	// 读取科技升级配置数据
	private ConfigManager techDataManager;
	/**
	 * Starts true and is only cleared by refreshView's copper check; checkResources sets it true
	 * before comparing again.
	 */
	private boolean resourcesEnough;
	// 全局游戏数据
	private GameContext gameManager;
	private TechData currentTech;
	/**
	 * Key of the intent extra whose int value becomes techKindIndex.
	 */
	private String techIdKey;
	/**
	 * Selects the tech in every table lookup; the switch in refreshView handles values 0 to 10.
	 */
	private int techKindIndex;

	public AcademytechActivity() {
		techDataManager = ConfigManager.getInstance();
		resourcesEnough = true;
		gameManager = GameContext.getInstance();
		currentTech = null;
		techIdKey = "speedupID";
		techKindIndex = 0;
	}

	/**
	 * Plain decimal text with no grouping, for example 12500 gives "12500".
	 */
	public String formatNumber(int i) {
		return Integer.toString(i);
	}

	public void refreshView() {
		// 主标题使用科技小项名称
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.techKindname);
		// 设置科技的图标，名称，简单介绍，当前等级，下一等级，所需资源，所需时间，操作按钮文字
		ImageView techImg = (ImageView) findViewById(R.id.techImg);
		TextView techName = (TextView) findViewById(R.id.techName);
		TextView techcurLevel = (TextView) findViewById(R.id.techcurLevel);
		TextView technextLevel = (TextView) findViewById(R.id.technextLevel);
		TextView techDescription = (TextView) findViewById(R.id.techDescription);
		// The description is taken from the city defence table at the same index, whatever kind is
		// shown.
		int techId = this.techKindIndex;
		techDescription.setText(ConfigManager.getInstance().getCityDefenceTable(false)
				.getTech(techId).description);
		this.currentTech = this.techManager
				.getTech(this.techKindIndex);
		if (this.currentTech != null) {
			this.techLevel = this.currentTech.level;
		} else {
			this.techLevel = 0;
		}
		// The cost shown is for the next level: a tech at level 3 reads row 4, and an unlearned
		// tech (null entry) shows 0 and reads row 1.
		this.nextTechLevel = this.techLevel + 1;
		this.techKind = this.techKindIndex;
		// Each index selects its own icon, name and cost table, and index 8 reads
		// getCityDefenceLevels; any other index leaves techUpgradeCost as it was.
		switch (this.techKindIndex) {
		case 0:
			techImg.setImageResource(R.drawable.tech_lumber);
			techName.setText(R.string.techlumber);
			this.techUpgradeCost = this.techDataManager.getLumberTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 1:
			techImg.setImageResource(R.drawable.tech_smelt);
			techName.setText(R.string.techsmelt);
			this.techUpgradeCost = this.techDataManager.getSmeltTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 2:
			techImg.setImageResource(R.drawable.tech_dig);
			techName.setText(R.string.techdig);
			this.techUpgradeCost = this.techDataManager.getDigTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 3:
			techImg.setImageResource(R.drawable.tech_plant);
			techName.setText(R.string.techplant);
			this.techUpgradeCost = this.techDataManager.getPlantTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 4:
			techImg.setImageResource(R.drawable.tech_detect);
			techName.setText(R.string.techdetect);
			this.techUpgradeCost = this.techDataManager.getDetectTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 5:
			techImg.setImageResource(R.drawable.tech_march);
			techName.setText(R.string.techmarch);
			this.techUpgradeCost = this.techDataManager.getMarchTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 6:
			techImg.setImageResource(R.drawable.tech_attack);
			techName.setText(R.string.techattack);
			this.techUpgradeCost = this.techDataManager.getAttackTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 7:
			techImg.setImageResource(R.drawable.tech_guard);
			techName.setText(R.string.techguard);
			this.techUpgradeCost = this.techDataManager.getGuardTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 8:
			techImg.setImageResource(R.drawable.tech_defence);
			techName.setText(R.string.techdefence);
			this.techUpgradeCost = this.techDataManager.getCityDefenceLevels(false)
					.getLevel(this.nextTechLevel);
			break;
		case 9:
			techImg.setImageResource(R.drawable.tech_mintage);
			techName.setText(R.string.techmintage);
			this.techUpgradeCost = this.techDataManager.getMintageTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		case 10:
			techImg.setImageResource(R.drawable.tech_marksmanship);
			techName.setText(R.string.techmarksmanship);
			this.techUpgradeCost = this.techDataManager.getMarksmanshipTechTable(false)
					.getLevel(this.nextTechLevel);
			break;
		default:
			break;
		}
		String str = formatNumber(this.techLevel);
		techcurLevel.setText(str);
		String str11 = formatNumber(this.nextTechLevel);
		technextLevel.setText(str11);
		// Current stock comes from the scheduler entry "generateres", copied into a fresh
		// ResourceAmount; copper is the only resource compared.
		GameContext localGameContext = GameContext.getInstance();
		ResourceSyncThread resourceSyncThread = (ResourceSyncThread) localGameContext
				.getScheduler().get("generateres");
		ResourceAmount resourceAmount = new ResourceAmount();
		resourceSyncThread.readCurrent(resourceAmount);
		TextView copperView = (TextView) findViewById(R.id.resCoppercashneed);
		// For example, 500 copper against a cost of 800 clears resourcesEnough and colours the
		// cost text.
		if (resourceAmount.copper < this.techUpgradeCost.cost.copper) {
			this.resourcesEnough = false;
			copperView.setTextColor(getResources()
					.getColor(R.color.ColorLack));
		}
		String copperStr = formatNumber((int) this.techUpgradeCost.cost.copper);
		copperView.setText(copperStr);
		City city = this.gameManager.getCity();
		// The academy building's level indexes the academy table, whose reducePercent shortens the
		// upgrade time.
		int academyLevel = city.findBuilding(CityBuildingIds.academyBuildingId).level;// 查找科技院等级
		BuildingData localBuildingConfig = this.techDataManager.getAcademyTable(false).get(academyLevel);
		float f1 = this.techUpgradeCost.cost.time;// 所需时间
		// 按科技院等级缩短所需时间
		float f2 = (100 - localBuildingConfig.reducePercent) * f1 / 100.0F;
		// The cast truncates, so 2880.6 shows as 2880.
		int countDownTime = (int) f2;
		Countdown downTime = new Countdown(countDownTime);
		TextView hourView = (TextView) findViewById(R.id.TimerHourneed);
		String hourStr = formatTwoDigits(downTime.hours);
		hourView.setText(hourStr);
		TextView minView = (TextView) findViewById(R.id.TimerMinneed);
		String minStr = formatTwoDigits(downTime.minutes);
		minView.setText(minStr);
		TextView secView = (TextView) findViewById(R.id.TimerSecneed);
		String secStr = formatTwoDigits(downTime.seconds);
		secView.setText(secStr);
		TextView lackBtn = (TextView) findViewById(R.id.resourceLackTip);
		Button button = (Button) findViewById(R.id.btn_techLearn);
		// When copper is enough the tip is hidden, and the button says learn at level 0 or upgrade
		// above it.
		if (this.resourcesEnough) {
			lackBtn.setVisibility(View.GONE);
			if (this.techLevel > 0) {
				button.setText(R.string.upgrade);
			} else {
				button.setText(R.string.learn);
			}
			AcademyUpgradeListener upgradeListener = new AcademyUpgradeListener(
					this);
			button.setOnClickListener(upgradeListener);
		} else {
			int lackColor = getResources().getColor(R.color.ColorLack);
			lackBtn.setTextColor(lackColor);
			// 在这种情况下则 学习按钮不可用
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * A null answer only closes the net dialog and returns false, and an error code opens an error
	 * dialog; in both cases the observer stays registered, so later answers still arrive.
	 */
	public boolean onUpgradeAnswer(ProtoPlayer.UpgradeAnswer answer) {
		boolean result = false;
		cancelNetDialog();
		if (answer == null
				|| ProtoBasis.eErrorCode.OK != answer.getErrCode()) {
			if (answer != null) {
				int errorCode = answer.getErrCode().getNumber();
				showErrorDialog(errorCode);
			}
		} else {
			// Unregistering before finish stops this closing screen from taking further network
			// messages.
			RequestSender.removeObserver(this);
			refreshButtons();
			UpgradeTask task = new UpgradeTask();
			GameContext gameContext = GameContext.getInstance();
			City city = gameContext.getCity();
			task.taskId = answer.getTaskId();
			task.cityId = city.cityId;
			task.upgradeType = UpgradeType.UPTYPE_TECH;
			task.subType = this.techKind;
			// The task records the level before the upgrade, not nextTechLevel.
			int techLevel = this.techLevel;
			task.level = techLevel;
			// nanoTime divided by 1,000,000 gives milliseconds on the monotonic clock, not
			// wall-clock time.
			long systemTime = System.nanoTime();
			long timeUpdate = systemTime / 1000000L;
			task.startTime = timeUpdate;
			// The duration comes from the server's remaining time, not from the reduced time shown
			// on screen.
			task.duration = answer.getRemainTime();
			task.state = 161;
			GameContext.getInstance().getMilitaryTaskManager().addUpgrade(task);
			// The main screen is told only when ActivityHolder.activity is set; the task is stored
			// either way.
			MainActivity mainActivity = (MainActivity) ActivityHolder.activity;
			if (mainActivity != null) {
				mainActivity.sendCommand(8, 168, 0, null, null);
			}
			setResult(RESULT_OK);
			finish();
			result = true;
		}
		return result;
	}

	/**
	 * Pads a single digit with a leading zero, so 7 gives "07" and 12 gives "12".
	 */
	public String formatTwoDigits(int i) {
		String result;
		if (i < 10) {
			result = "0" + Integer.toString(i);
		} else {
			result = Integer.toString(i);
		}
		return result;
	}

	public void refreshButtons() {

	}

	/**
	 * Compares only copper against techUpgradeCost, so refreshView must have run first to set that
	 * cost.
	 */
	public boolean checkResources() {
		this.resourcesEnough = true;
		GameContext localGameContext = GameContext.getInstance();
		ResourceSyncThread localObject1 = (ResourceSyncThread) localGameContext
				.getScheduler().get("generateres");
		ResourceAmount resourceAmount = new ResourceAmount();
		localObject1.readCurrent(resourceAmount);
		if (resourceAmount.copper < this.techUpgradeCost.cost.copper) {
			this.resourcesEnough = false;
		}
		return this.resourcesEnough;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized game data the screen closes before any layout is set, and the return
		// skips all further setup.
		boolean dataReady = AppState.initialized;
		if (!dataReady) {
			finish();
			return;
		}
		setContentView(R.layout.layout_academytech);
		// 绑定响应事件
		Button button = (Button) findViewById(R.id.btn_help);
		View.OnClickListener listener = new AcademyHelpClickListener(this);
		button.setOnClickListener(listener);
		button = (Button) findViewById(R.id.btn_close);
		listener = new AcademyCloseClickListener(this);
		button.setOnClickListener(listener);
		// 读取科技状态
		this.techManager = this.gameManager.getPlayerTechs();
		android.content.Intent localIntent = getIntent();
		Bundle localBundle2 = localIntent.getExtras();
		// Bundle.getInt gives 0 when the key is missing, which selects the first tech.
		int id = localBundle2.getInt(techIdKey);
		this.techKindIndex = id;
		refreshView();
		// The observer is removed on the back key or after a successful answer.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK.
		if (keyCode == 4) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case 61441: {
			int subType = msg.arg2;
			if (0 != subType) {
				int msgType = msg.arg1;
				if (8 == msgType) {
					result = netSendFail();
				}
			}
			break;
		}
		case 61446: {
			int msgType = msg.arg1;
			if (8 == msgType) {
				result = netTimeout();
			}
			break;
		}
		case 61442: {
			int msgType = msg.arg1;
			if (8 == msgType) {
				ProtoPlayer.UpgradeAnswer upgradeAnswer = (ProtoPlayer.UpgradeAnswer) msg.obj;
				onUpgradeAnswer(upgradeAnswer);
				result = true;
			}
			break;
		}
		default:
			break;
		}
		return result;
	}
}
