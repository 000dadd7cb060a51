/*
 * Shows the academy building and one row for each of the eleven tech types. reload reads the
 * building's level and cap, and loadTechs fills a TechInfo for each type with its level, its cap
 * and any running upgrade found by the military task manager. buildViews then turns these into the
 * header and the inflated rows. A scheduler job named academyupgrading calls timerCall each
 * second, and refresh recomputes the countdowns from the tasks' start times. A matching server
 * var-data answer, or an OK return from the tech speedup screen, rebuilds everything through
 * reload.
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
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TechData;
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
 * The academy: the building's level and upgrade, and the list of techs with their levels and
 * running upgrades. Each tech row opens the tech screen or, while upgrading, the speed-up screen.
 */
public class AcademyActivity extends BaseActivity implements TimerCallback, MessageHandler {

	/**
	 * Indexed by tech type. loadTechs counts the types by this array's length, and buildViews
	 * picks the name from techNames with the same index, so both arrays must keep one order and
	 * one length.
	 */
	public static final int[] techIcons = { R.drawable.tech_lumber, R.drawable.tech_smelt,
			R.drawable.tech_dig, R.drawable.tech_plant, R.drawable.tech_detect,
			R.drawable.tech_march, R.drawable.tech_attack, R.drawable.tech_guard,
			R.drawable.tech_defence, R.drawable.tech_mintage, R.drawable.tech_marksmanship };

	public static final int[] techNames = { R.string.techlumber, R.string.techsmelt,
			R.string.techdig, R.string.techplant, R.string.techdetect, R.string.techmarch,
			R.string.techattack, R.string.techguard, R.string.techdefence, R.string.techmintage,
			R.string.techmarksmanship };

	private GameContext gameData = GameContext.getInstance();

	Scheduler timer = GameContext.getInstance().getScheduler();

	ScrollView scrollView;

	// Saved before a child screen opens and restored after the list is rebuilt.
	int scrollY = 0;

	long buildingId;
	int level;
	int maxLevel;

	String buildingIdKey = "buildingID";
	String techIdKey = "speedupID";
	/**
	 * AcademyTechSpeedupClickListener writes the constant 2 under this key's string and the row's
	 * tech type under speedupIdKey's string.
	 */
	String speedupTypeKey = "speedupID";
	String speedupIdKey = "speedupTypeIndex";
	String idExtraKey = "speedupBuildingID";

	/**
	 * Rebuilt by loadTechs in tech-type order. Once buildViews has run, each entry also holds its
	 * row's countdown views.
	 */
	private ArrayList<TechInfo> techs = new ArrayList<TechInfo>();
	/**
	 * Filled by findUpgrade in buildViews. A taskId above 0 marks a running building upgrade,
	 * which refresh keeps counting down.
	 */
	private UpgradeTask buildingTask = new UpgradeTask();
	private int buildingRemain = 0;
	private TextView hourView;
	private TextView minView;
	private TextView secView;

	private AcademyHandler handler = new AcademyHandler(this);

	public String padTwo(int value) {
		if (value < 10) {
			return "0" + Integer.toString(value);
		}
		return Integer.toString(value);
	}

	/**
	 * Seconds left of the task, from the millisecond System.nanoTime clock the tasks are stamped
	 * with; 0 once it has run out.
	 */
	private int remainOf(UpgradeTask task) {
		// Example: a task stamped at 10000 ms with a 60000 ms duration, read at 25500 ms, has
		// 15500 ms gone and (60000 - 15500) / 1000 = 44 seconds left, since integer division cuts
		// off the half second.
		long passTime = System.nanoTime() / 1000000L - task.startTime;
		int remain = (int) ((task.duration - passTime) / 1000);
		return remain > 0 ? remain : 0;
	}

	/**
	 * Linear search by type. It returns null for any type that loadTechs did not add.
	 */
	public TechInfo getTechInfo(int type) {
		for (int i = 0; i < techs.size(); i++) {
			if (techs.get(i).type == type) {
				return techs.get(i);
			}
		}
		return null;
	}

	public void loadTechs() {
		techs.clear();
		MilitaryTaskManager mtm = gameData.getMilitaryTaskManager();
		for (int type = 0; type < techIcons.length; type++) {
			TechInfo info = new TechInfo();
			info.type = type;
			TechData data = gameData.getPlayerTechs().getTech(type);
			// A tech the player has no data for counts as level 0, and a tech with no config gets
			// a cap of 0.
			info.level = (data != null) ? data.level : 0;
			CityDefenceTable config = ConfigManager.getInstance().getCityDefenceTable(false).getTech(type);
			info.maxLevel = (config != null) ? config.maxLevel : 0;

			// Zeroed first, because only a taskId above 0 after findUpgrade counts as a running
			// upgrade. The lookup keys on the tech type and passes -1 instead of a building id.
			UpgradeTask ut = new UpgradeTask();
			ut.taskId = 0L;
			ut.id = 0L;
			mtm.findUpgrade(-1, UpgradeType.UPTYPE_TECH, type, ut);
			info.taskId = ut.taskId;
			info.remainSeconds = (ut.taskId > 0) ? remainOf(ut) : 0;
			techs.add(info);
		}
	}

	public void buildViews() {
		((TextView) findViewById(R.id.tv_curlevel)).setText(Integer.toString(level));

		TextView topTip = (TextView) findViewById(R.id.academyTopLevelTip);
		Button upgradeButton = (Button) findViewById(R.id.btn_upgrade);
		LinearLayout timeView = (LinearLayout) findViewById(R.id.upgradetimeView);
		hourView = (TextView) findViewById(R.id.TimerHourneed);
		minView = (TextView) findViewById(R.id.TimerMinneed);
		secView = (TextView) findViewById(R.id.TimerSecneed);

		// Zeroed before the lookup, or a task id left over from an earlier build could still look
		// like a running upgrade.
		buildingTask.taskId = 0L;
		buildingTask.id = 0L;
		gameData.getMilitaryTaskManager().findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, buildingTask);
		// Made visible on every build, because an earlier build may have hidden it in the
		// top-level branch below.
		upgradeButton.setVisibility(View.VISIBLE);
		if (buildingTask.taskId > 0) {
			// While the building upgrades the button speeds it up.
			buildingRemain = remainOf(buildingTask);
			showTime(buildingRemain, hourView, minView, secView);
			timeView.setVisibility(View.VISIBLE);
			topTip.setVisibility(View.GONE);
			upgradeButton.setBackgroundResource(R.drawable.btnpress_speed);
			upgradeButton.setOnClickListener(new AcademySpeedupClickListener(this));
		} else {
			timeView.setVisibility(View.GONE);
			// Example: at level 19 of a cap of 20 the upgrade is offered; at 20 of 20 the
			// top-level tip shows and the button is hidden.
			if (level < maxLevel) {
				topTip.setVisibility(View.GONE);
				upgradeButton.setBackgroundResource(R.drawable.btnpress_upgrade);
				upgradeButton.setOnClickListener(new AcademyUpgradeClickListener(this));
			} else {
				topTip.setVisibility(View.VISIBLE);
				topTip.setText(R.string.BuildingUptoTopTip);
				upgradeButton.setVisibility(View.GONE);
			}
		}

		scrollView = (ScrollView) findViewById(R.id.sv_academy);
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.ll_academy);
		// Rows are rebuilt on every reload, so the old ones must go or the new rows would pile up
		// after them.
		listLayout.removeAllViews();
		for (int i = 0; i < techs.size(); i++) {
			TechInfo info = techs.get(i);
			View cellView = getLayoutInflater().inflate(R.layout.academy_item, null);
			((ImageView) cellView.findViewById(R.id.iv_techImage)).setImageResource(techIcons[info.type]);
			((TextView) cellView.findViewById(R.id.tv_techName)).setText(techNames[info.type]);
			((TextView) cellView.findViewById(R.id.tv_techcurLevel)).setText(Integer.toString(info.level));
			CityDefenceTable config = ConfigManager.getInstance().getCityDefenceTable(false).getTech(info.type);
			if (config != null) {
				((TextView) cellView.findViewById(R.id.tv_techDesc)).setText(config.description);
			}

			LinearLayout techTimeView = (LinearLayout) cellView.findViewById(R.id.residueTimeView);
			// Kept in the TechInfo so that refresh can rewrite this row's countdown each second
			// without looking the views up again.
			info.hourView = (TextView) cellView.findViewById(R.id.residueHour);
			info.minuteView = (TextView) cellView.findViewById(R.id.residueMinute);
			info.secondView = (TextView) cellView.findViewById(R.id.residueSecond);

			Button techButton = (Button) cellView.findViewById(R.id.btn_techLearn);
			// Both tech listeners read the tech type back from the button id.
			techButton.setId(info.type);
			if (info.taskId > 0) {
				techTimeView.setVisibility(View.VISIBLE);
				showTime(info.remainSeconds, info.hourView, info.minuteView, info.secondView);
				techButton.setBackgroundResource(R.drawable.btnpress_speed);
				techButton.setOnClickListener(new AcademyTechSpeedupClickListener(this));
			} else {
				techTimeView.setVisibility(View.GONE);
				techButton.setBackgroundResource(info.level > 0 ? R.drawable.btnpress_upgrade : R.drawable.btnpress_learn);
				techButton.setOnClickListener(new AcademyTechClickListener(this));
			}
			listLayout.addView(cellView);
		}

		// Posted so it runs after the new rows are laid out.
		scrollView.post(new AcademyScrollRestoreRunnable(this));
	}

	private void showTime(int seconds, TextView hours, TextView minutes, TextView secs) {
		Countdown cdown = new Countdown(seconds);
		hours.setText(padTwo(cdown.hours));
		minutes.setText(padTwo(cdown.minutes));
		secs.setText(padTwo(cdown.seconds));
	}

	/**
	 * The one-second tick: counts the running upgrades down. A finished one is redrawn when the
	 * server's variable answer for its task arrives.
	 */
	public void refresh() {
		// hourView and its siblings are looked up only in buildViews, so this needs buildViews to
		// have run first, as reload does in onCreate.
		if (buildingTask.taskId > 0) {
			buildingRemain = remainOf(buildingTask);
			showTime(buildingRemain, hourView, minView, secView);
		}
		MilitaryTaskManager mtm = gameData.getMilitaryTaskManager();
		for (int i = 0; i < techs.size(); i++) {
			TechInfo info = techs.get(i);
			if (info.taskId > 0) {
				// Looked up again on each tick, because TechInfo keeps only the taskId. A task the
				// manager no longer returns shows zero seconds until reload runs.
				UpgradeTask ut = new UpgradeTask();
				ut.taskId = 0L;
				ut.id = 0L;
				mtm.findUpgrade(-1, UpgradeType.UPTYPE_TECH, info.type, ut);
				info.remainSeconds = (ut.taskId > 0) ? remainOf(ut) : 0;
				showTime(info.remainSeconds, info.hourView, info.minuteView, info.secondView);
			}
		}
	}

	public void reload() {
		BuildingInfo building = gameData.getCity().findBuilding(buildingId);
		level = building.level;
		// Entry 9 of the building table is the academy, as in AcademyUpgradeActivity.
		maxLevel = ConfigManager.getInstance().getBuildingTable(false).get(9).maxLevel;
		// loadTechs must run before buildViews, because buildViews reads the techs list that
		// loadTechs fills.
		loadTechs();
		buildViews();
	}

	/**
	 * Always returns true, including when the answer is null or carries an error code, and both of
	 * those are ignored. Example: if tech 3 runs task 57, an answer whose command id is 57 reloads
	 * the whole screen, while an id that matches no running task changes nothing.
	 */
	protected boolean onVarDataAnswer(ProtoPlayer.VarDatPackAnswer info, int errcode) {
		if ((info == null) || (errcode != 0))
			return true;
		long currentId = info.getCmd().getId();
		boolean ours = (buildingTask.taskId > 0 && currentId == buildingTask.taskId);
		for (int i = 0; i < techs.size(); i++) {
			if (techs.get(i).taskId > 0 && currentId == techs.get(i).taskId) {
				ours = true;
			}
		}
		if (ours) {
			reload();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the code AcademyTechSpeedupClickListener uses to start the speedup
		// screen. Only an OK result rebuilds the screen.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			reload();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_academy);

		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new AcademyCloseListener(this));

		// The city screen passes the academy's building id under "buildingID".
		buildingId = getIntent().getExtras().getLong(buildingIdKey);
		// reload runs before the timer is scheduled, so the countdown views exist by the first
		// tick one second later.
		reload();

		// From here on, socketHandleMsg receives server messages until the back key removes the
		// observer.
		RequestSender.addObserver(this);

		CityTimerTask cityTimerTask = new CityTimerTask(this);
		// Cancelled by the close button and the back key under the same name.
		timer.schedule("academyupgrading", cityTimerTask, 1000L, 1000L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back removes the observer and cancels the timer before finishing. Every key, back
		// included, still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			timer.cancel("academyupgrading");
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		// Only what 61442 with arg1 72 is handled: its object is the var-data answer and arg2 is
		// the error code. Every other message returns false.
		switch (msg.what) {
		case 61442:
			if (72 == msg.arg1) {
				result = onVarDataAnswer((ProtoPlayer.VarDatPackAnswer) msg.obj, msg.arg2);
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void timerCall() {
		Message message = handler.obtainMessage();
		message.what = 4;
		handler.sendMessage(message);
	}
}
