/*
 * Shows a barracks screen with the building's level, its training-speed bonus, one row per soldier
 * type with stationed and in-training counts, and the countdown of any building upgrade in
 * progress. onCreate and reload copy the city's training queue into a local TrainQueue, turn it
 * into four TrainItem rows, and rebuild the views. A one-second scheduled task calls timerCall,
 * which forwards each tick to the handler. Socket answers whose command id matches the current
 * upgrade or a row's training task trigger reload. The rows, the queue copy, upgradeTask and
 * building.state are shared between the rebuild and the per-tick countdown code.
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
import com.evnomex.data.table.BuildingData;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.TrainQueue;
import com.evnomex.game.TrainTask;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Acts as the timer target for the "barracksupgrading" schedule and as a RequestSender observer,
 * and registers for both in onCreate.
 */
public class BarracksActivity extends BaseActivity
	implements TimerCallback, MessageHandler
{
	/**
	 * Current barracks level, used as the row index into the barracks table; maxLevel comes from
	 * entry 13 of the building table.
	 */
	int level;
	int maxLevel;

	ScrollView scrollView;

	private BuildingInfo building;
	private BuildingData buildingInfo;

	private TextView residueHourView;
	private TextView residueMinuteView;
	private TextView residueSecondView;

	/**
	 * Seconds left on the building upgrade, clamped at 0 before display.
	 */
	private int residueSeconds;
	private ConfigManager gameData = ConfigManager.getInstance();

	/**
	 * Raw list that holds exactly four TrainItem rows after initTrainItems, in type order 0 to 3;
	 * refreshView relies on that order to pick icons by position.
	 */
	private ArrayList trainItems = new ArrayList();

	/**
	 * Reused as an out-parameter for findUpgrade; id and taskId are reset to 0 before each lookup
	 * so that taskId 0 afterwards means no upgrade was found.
	 */
	private UpgradeTask upgradeTask = new UpgradeTask();

	int selectedIndex = 0;

	/**
	 * Extra keys; buildingIdKey reads the building id from the launching Intent in onCreate.
	 */
	String buildingIdKey = "buildingID";
	String speedupIdKey = "speedupID";
	String speedupBuildingIdKey = "speedupBuildingID";
	String speedupTypeIndexKey = "speedupTypeIndex";

	long buildingId;

	private GameContext gameManager = GameContext.getInstance();

	/**
	 * Local copy of the city's queue, refilled by copyBuildQueue; every train getter and setter
	 * looks tasks up here by soldier type.
	 */
	private TrainQueue trainingQueue = new TrainQueue();

	private MainHandler handler = new MainHandler(this);

	Scheduler timerService = GameContext.getInstance().getScheduler();

	/**
	 * Icons indexed by row position, matching the type order used in initTrainItems.
	 */
	private int[] soldierIconIds = new int[4];

	public BarracksActivity()
	{
		this.soldierIconIds[0] = R.drawable.soldier_infantry;
		this.soldierIconIds[1] = R.drawable.soldier_cavalry;
		this.soldierIconIds[2] = R.drawable.soldier_bower;
		this.soldierIconIds[3] = R.drawable.soldier_chariot;
	}

	public String formatNumber(int value)
	{
		return Integer.toString(value);
	}

	/**
	 * Only raises a row to training when time is left, and never lowers it, so a row whose time
	 * has run out stays in training until refreshResidueTimes detects the zero and completes it.
	 */
	public void refreshTrainItems()
	{
		for (int i = 0; ; ++i)
		{
			if (i >= this.trainItems.size())
				return;
			int j = getTrainRemaining(((TrainItem)this.trainItems.get(i)).typeIndex);
			if (j > 0)
				((TrainItem)this.trainItems.get(i)).state = 241;
			((TrainItem)this.trainItems.get(i)).remainingSeconds = j;
		}
	}

	/**
	 * Overwrites the stationed count of that soldier type in the city's defense corps, and does
	 * nothing if the city has no such force.
	 */
	public void setSlotLevel(int index, int value)
	{
		Force force = this.gameManager.getCity().defenseCorps.findForceByType(index);
		if (force == null)
			return;
		force.number = value;
	}

	/**
	 * Reloads only on a successful result (0) for the command id of the upgrade currently tracked;
	 * it returns true in every case, so the message always counts as handled.
	 */
	protected boolean handleVarDatAnswer(ProtoPlayer.VarDatPackAnswer answer, int result)
	{
		if ((answer != null) && (result == 0) && (answer.getCmd().getId() == this.upgradeTask.taskId))
			reload();
		return true;
	}

	/**
	 * Pads single digits for the clock display, e.g. 7 gives "07" and 12 gives "12".
	 */
	public String formatTwoDigits(int value)
	{
		String str;
		if (value < 10)
			str = "0" + Integer.toString(value);
		else
			str = Integer.toString(value);
		return str;
	}

	/**
	 * Completes finished training locally without waiting for the server, then redraws every
	 * running row's countdown and, if an upgrade is running, its countdown.
	 */
	public void refreshResidueTimes()
	{
		refreshTrainItems();
		for (int i = 0; i < this.trainItems.size(); ++i)
		{
			TrainItem trainItem = (TrainItem)trainItems.get(i);
			if (241 == trainItem.state)
			{
				int j = ((TrainItem)this.trainItems.get(i)).remainingSeconds;
				if (j <= 0)
				{
					// training finished: trained soldiers join the existing count
					trainItem.state = 242;
					// Each case zeroes the task's duration and count and adds the trained count to
					// the stationed force, e.g. 50 stationed plus 20 trained leaves 70 stationed
					// and 0 training.
					switch (((TrainItem)this.trainItems.get(i)).typeIndex)
					{
						case 0:
						{
							setTrainTime(0, 0);
							// The count must be read before setTrainCount zeroes it, or the
							// soldiers would be lost from the sum.
							int m = getTrainCount(0);
							int n = getSlotLevel(0);
							setTrainCount(0, 0);
							setSlotLevel(0, (m + n));
							j = 0;
							break;
						}
						case 1:
						{
							setTrainTime(1, 0);
							int m = getTrainCount(1);
							int n = getSlotLevel(1);
							setTrainCount(1, 0);
							setSlotLevel(1, (m + n));
							j = 0;
							break;
						}
						case 2:
						{
							setTrainTime(2, 0);
							int m = getTrainCount(2);
							int n = getSlotLevel(2);
							setTrainCount(2, 0);
							setSlotLevel(2, (m + n));
							j = 0;
							break;
						}
						case 3:
						{
							setTrainTime(3, 0);
							int m = getTrainCount(3);
							int n = getSlotLevel(3);
							setTrainCount(3, 0);
							setSlotLevel(3, (m + n));
							j = 0;
							break;
						}
						// An unknown type is not completed; it just displays zero.
						default:
							j = 0;
							break;
					}
				}
				Countdown timeSpan = new Countdown(j);
				// Time views exist only for rows that were in training when refreshView last ran,
				// so rows built as idle are skipped here.
				if ((((TrainItem)this.trainItems.get(i)).hourView == null) || (((TrainItem)this.trainItems.get(i)).minuteView == null) || (((TrainItem)this.trainItems.get(i)).secondView == null))
				{
					continue;
				}
				((TrainItem)this.trainItems.get(i)).hourView.setText(formatTwoDigits(timeSpan.hours));
				((TrainItem)this.trainItems.get(i)).minuteView.setText(formatTwoDigits(timeSpan.minutes));
				((TrainItem)this.trainItems.get(i)).secondView.setText(formatTwoDigits(timeSpan.seconds));
			}
		}
		// State 1 is set by refreshView when it finds an upgrade task for this building.
		if (this.building.state == 1)
		{
			MilitaryTaskManager militaryTaskManager;
			long l1;
			long l2;
			Countdown timeSpan;
			militaryTaskManager = GameContext.getInstance().getMilitaryTaskManager();
			this.upgradeTask.id = 0L;
			this.upgradeTask.taskId = 0L;
			militaryTaskManager.findUpgrade(this.buildingId, UpgradeType.UPTYPE_BUILDING, -1, this.upgradeTask);
			l1 = this.upgradeTask.startTime;
			// Elapsed time is taken in milliseconds from System.nanoTime, so startTime has to be
			// on that same clock for the subtraction to make sense.
			l2 = System.nanoTime() / 1000000L;
			// Example: a duration of 90000 ms with 30500 ms elapsed gives 59500 / 1000 = 59
			// seconds.
			this.residueSeconds = (int)((this.upgradeTask.duration - (l2 - l1)) / 1000L);
			// Dropping the state to 0 stops later ticks from re-entering this block; the upgrade
			// button and panel are not rebuilt here.
			if (this.residueSeconds <= 0)
			{
				this.residueSeconds = 0;
				this.upgradeTask.duration = 0L;
				this.building.state = 0;
			}
			timeSpan = new Countdown(residueSeconds);
			this.residueHourView.setText(formatTwoDigits(timeSpan.hours));
			this.residueMinuteView.setText(formatTwoDigits(timeSpan.minutes));
			this.residueSecondView.setText(formatTwoDigits(timeSpan.seconds));
			return;
		}
	}

	/**
	 * Changes the in-training count of that type in the local queue only, and does nothing if the
	 * type has no task.
	 */
	public void setTrainCount(int index, int value)
	{
		if (this.trainingQueue != null)
		{
			TrainTask trainTask = this.trainingQueue.findByType(index);
			if (trainTask != null)
				trainTask.force.number = value;
		}
	}

	/**
	 * A match against any row's cmdId, the force id of that row's training task, reloads the
	 * screen; failed or empty answers are ignored but still reported as handled.
	 */
	protected boolean handleTrainAnswer(ProtoPlayer.VarDatPackAnswer answer, int result)
	{
		if ((answer == null) || (result != 0))
			return true;
		for (int i = 0; i < this.trainItems.size(); ++i)
		{
			TrainItem trainItem = (TrainItem)this.trainItems.get(i);
			if (answer.getCmd().getId() == trainItem.cmdId)
			{
				reload();
				return true;
			}
		}
		return true;
	}

	/**
	 * Example: 15 gives "15%".
	 */
	public String formatPercent(int value)
	{
		return Integer.toString(value) + "%";
	}

	// state 241: training in progress, 242: idle
	public void initTrainItems()
	{
		// Clearing first keeps reload from appending a second set of rows.
		trainItems.clear();

		// Infantry
		TrainItem trainItem = new TrainItem(this);
		// The task's force id becomes the row's cmdId, which handleTrainAnswer matches against
		// answer command ids.
		TrainTask trainTask = this.trainingQueue.findByType(0);
		if (trainTask != null)
			trainItem.cmdId = trainTask.force.id;
		trainItem.typeIndex = 0;
		trainItem.name = getString(R.string.infantry);

		int count = getTrainCount(0);
		int remaining = getTrainRemaining(0);
		// getTrainRemaining never returns a negative value, so in practice the count alone
		// decides; a positive count with 0 seconds left yields a training row that
		// refreshResidueTimes completes on its next run.
		if ((count <= 0) || (remaining < 0))
		{
			trainItem.state = 242;
		}
		else
		{
			trainItem.state = 241;
			trainItem.remainingSeconds = remaining;
			trainItem.trainingCount = count;
		}
		// Stationed soldiers of this type, shown even while more are training.
		trainItem.soldierCount = getSlotLevel(0);
		trainItems.add(trainItem);

		// Cavalry
		trainItem = new TrainItem(this);
		trainTask = this.trainingQueue.findByType(1);;
		if (trainTask != null)
			trainItem.cmdId = trainTask.force.id;
		trainItem.typeIndex = 1;
		trainItem.name = getString(R.string.cavalry);

		count = getTrainCount(1);
		remaining = getTrainRemaining(1);
		if ((count <= 0) || (remaining < 0))
		{
			trainItem.state = 242;
		}
		else
		{
			trainItem.state = 241;
			trainItem.remainingSeconds = remaining;
			trainItem.trainingCount = count;
		}
		trainItem.soldierCount = getSlotLevel(1);
		trainItems.add(trainItem);

		// Bowmen
		trainItem = new TrainItem(this);
		trainTask = this.trainingQueue.findByType(2);;
		if (trainTask != null)
			trainItem.cmdId = trainTask.force.id;
		trainItem.typeIndex = 2;
		trainItem.name = getString(R.string.bower);

		count = getTrainCount(2);
		remaining = getTrainRemaining(2);
		if ((count <= 0) || (remaining < 0))
		{
			trainItem.state = 242;
		}
		else
		{
			trainItem.state = 241;
			trainItem.remainingSeconds = remaining;
			trainItem.trainingCount = count;
		}
		trainItem.soldierCount = getSlotLevel(2);
		trainItems.add(trainItem);

		// Chariot
		trainItem = new TrainItem(this);
		trainTask = this.trainingQueue.findByType(3);;
		if (trainTask != null)
			trainItem.cmdId = trainTask.force.id;
		trainItem.typeIndex = 3;
		trainItem.name = getString(R.string.chariot);

		count = getTrainCount(3);
		remaining = getTrainRemaining(3);
		if ((count <= 0) || (remaining < 0))
		{
			trainItem.state = 242;
		}
		else
		{
			trainItem.state = 241;
			trainItem.remainingSeconds = remaining;
			trainItem.trainingCount = count;
		}
		trainItem.soldierCount = getSlotLevel(3);
		trainItems.add(trainItem);
	}

	/**
	 * Setting the duration to 0 makes getTrainRemaining return 0 for that type from then on.
	 */
	public void setTrainTime(int index, int value)
	{
		if (this.trainingQueue != null)
		{
			TrainTask trainTask = this.trainingQueue.findByType(index);
			if (trainTask != null)
				trainTask.duration = value;
		}
	}

	/**
	 * Returns the stationed soldier count of the soldier type index, or 0 when the city has no such
	 * force.
	 */
	public int getSlotLevel(int index)
	{
		Force force = this.gameManager.getCity().defenseCorps.findForceByType(index);
		if (force == null)
		    return 0;
		return force.number;
	}

	/**
	 * Must run after initTrainItems and after level and buildingInfo are set, because it reads all
	 * of them; it also caches the upgrade time views that refreshResidueTimes writes to.
	 */
	public void refreshView()
	{
		this.scrollView = ((ScrollView)findViewById(R.id.sv_building3));
		LinearLayout linearLayout1 = (LinearLayout)findViewById(R.id.ll_building3);
		TextView textView1 = (TextView)findViewById(R.id.curbuildingLevel);
		textView1.setText(formatNumber(this.building.level));

		TextView textView2 = (TextView)findViewById(R.id.curtrainSpeedadd);
		textView2.setText(formatPercent(this.buildingInfo.reducePercent));

		TextView textView3 = (TextView)findViewById(R.id.nexttrainSpeedaddDesc);
		TextView textView4 = (TextView)findViewById(R.id.nexttrainSpeedadd);

		// A next-level bonus is shown only below the top level; e.g. with maxLevel 20 and level 19
		// it shows barracks table row 20.
		if (level <= maxLevel - 1)
		{
			textView4.setText(formatPercent(gameData.getBarracksTable(false).get(level + 1).reducePercent));
		}
		else
		{
			textView3.setText(getString(R.string.BuildingUptoTopTip));
			textView3.setTextColor(getResources().getColor(R.color.Orange));
			// Visibility 8 is View.GONE and 0 is View.VISIBLE.
			textView4.setVisibility(8);
		}

		linearLayout1.removeAllViews();
		// Builds one inflated row per item; once every row is added, the branch at the top lays
		// out the upgrade section and returns.
		for (int i = 0; ; ++i)
		{
			if (i >= this.trainItems.size())
			{
				LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.barracksResiduetime);
				this.residueHourView = ((TextView)findViewById(R.id.barracksResidueHour));
				this.residueMinuteView = ((TextView)findViewById(R.id.barracksResidueMinute));
				this.residueSecondView = ((TextView)findViewById(R.id.barracksResidueSecond));
				Button upgradeButton = (Button)findViewById(R.id.barracksUpgrade);
				MilitaryTaskManager taskManager = GameContext.getInstance().getMilitaryTaskManager();
				this.upgradeTask.id = 0L;
				this.upgradeTask.taskId = 0L;
				taskManager.findUpgrade(buildingId, UpgradeType.UPTYPE_BUILDING, -1, this.upgradeTask);
				// No upgrade task for this building, so the button starts an upgrade and the
				// countdown panel is hidden.
				if (this.upgradeTask.taskId <= 0L)
				{
					this.building.state = 0;
					linearLayout2.setVisibility(8);
					upgradeButton.setText(R.string.upgrade);
					upgradeButton.setOnClickListener(new BarracksUpgradeClickListener(this));
					// At the top level there is nothing left to upgrade to, so the button is
					// removed.
					if (level >= maxLevel)
						upgradeButton.setVisibility(8);
				}
				else
				{
					linearLayout2.setVisibility(0);
					this.building.state = 1;
					long l3 = this.upgradeTask.startTime;
					long l4 = System.nanoTime() / 1000000L;
					this.residueSeconds = (int)((this.upgradeTask.duration - (l4 - l3)) / 1000L);
					if (this.residueSeconds <= 0)
						this.residueSeconds = 0;
					Countdown upgradeTimeSpan = new Countdown(this.residueSeconds);
					this.residueHourView.setText(formatTwoDigits(upgradeTimeSpan.hours));
					this.residueMinuteView.setText(formatTwoDigits(upgradeTimeSpan.minutes));
					this.residueSecondView.setText(formatTwoDigits(upgradeTimeSpan.seconds));
					upgradeButton.setText(R.string.speedup);
					upgradeButton.setOnClickListener(new BarracksSpeedupClickListener(this));
				}
				// Posting queues the runnable behind the current work on the scroll view, so it
				// runs after the newly added rows are laid out.
				this.scrollView.post(new BarracksScrollRestoreRunnable(this));
				return;
			}

			View trainView = getLayoutInflater().inflate(R.layout.soldier_item, null);

			((ImageView)trainView.findViewById(R.id.soldierImageicon)).setImageResource(this.soldierIconIds[i]);
			TextView textView5 = (TextView)trainView.findViewById(R.id.soldieritemname);
			TextView textView6 = (TextView)trainView.findViewById(R.id.soldierQuantity);
			LinearLayout linearLayout3 = (LinearLayout)trainView.findViewById(R.id.trainingView);
			TextView textView7 = (TextView)trainView.findViewById(R.id.trainingQuantity);
			Button itemButton = (Button)trainView.findViewById(R.id.btn_trainSpeed);
			int j = ((TrainItem)this.trainItems.get(i)).typeIndex;
			// The button's id is replaced with the row's type index, so each row's button carries
			// its soldier type.
			itemButton.setId(j);
			textView5.setText(((TrainItem)this.trainItems.get(i)).name);
			textView6.setText(formatNumber(((TrainItem)this.trainItems.get(i)).soldierCount));
			if (242 == ((TrainItem)this.trainItems.get(i)).state)
			{
				linearLayout3.setVisibility(8);
				itemButton.setText(R.string.train);
				itemButton.setOnClickListener(new BarracksTrainClickListener(this));
			}
			else if (241 == ((TrainItem)this.trainItems.get(i)).state)
			{
				linearLayout3.setVisibility(0);
				textView7.setText(formatNumber(((TrainItem)this.trainItems.get(i)).trainingCount));
				itemButton.setText(R.string.speedup);
				itemButton.setOnClickListener(new BarracksSpeedupTrainClickListener(this));
				int k = ((TrainItem)this.trainItems.get(i)).remainingSeconds;
				Countdown timeSpan = new Countdown(k);
				((TrainItem)this.trainItems.get(i)).hourView = ((TextView)trainView.findViewById(R.id.residueHour));
				((TrainItem)this.trainItems.get(i)).hourView.setText(formatTwoDigits(timeSpan.hours));
				((TrainItem)this.trainItems.get(i)).minuteView = ((TextView)trainView.findViewById(R.id.residueMinute));
				((TrainItem)this.trainItems.get(i)).minuteView.setText(formatTwoDigits(timeSpan.minutes));
				((TrainItem)this.trainItems.get(i)).secondView = ((TextView)trainView.findViewById(R.id.residueSecond));
				((TrainItem)this.trainItems.get(i)).secondView.setText(formatTwoDigits(timeSpan.seconds));
			}
			TextView tv_desc = (TextView)trainView.findViewById(R.id.tv_desc);
			// The description is looked up in the soldier stats table by soldier type.
			tv_desc.setText(gameData.getSoldierStatsTable(false).get(j).description);
			linearLayout1.addView(trainView);
		}
	}

	/**
	 * Returns the number of soldiers currently in training for the type, or 0 if it has no task.
	 */
	public int getTrainCount(int index)
	{
		int i = 0;
		if (this.trainingQueue != null)
		{
			TrainTask trainTask = this.trainingQueue.findByType(index);
			if (trainTask != null)
				i = trainTask.force.number;
		}
		return i;
	}

	/**
	 * The build queue is refreshed before the building is looked up again and copied, so the
	 * level, rows and upgrade state all come from the same refreshed data.
	 */
	public void reload()
	{
		this.gameManager.getMilitaryTaskManager().refreshBuildQueue(this.gameManager.getCity().cityId);
		building = gameManager.getCity().findBuilding(buildingId);

		TrainQueue queue = this.trainingQueue;
		this.gameManager.getMilitaryTaskManager().copyBuildQueue(this.gameManager.getCity().cityId, queue);
		initTrainItems();
		this.level = building.level;
		this.buildingInfo = this.gameData.getBarracksTable(false).get(this.level);
		refreshView();
	}

	/**
	 * Example: a duration of 60000 ms with 15000 ms elapsed gives 45 seconds; any time that is
	 * over or overdue returns 0.
	 */
	public int getTrainRemaining(int index)
	{
		int i = 0;
		if (this.trainingQueue != null)
		{
			TrainTask trainTask = this.trainingQueue.findByType(index);
			if (trainTask != null)
			{
				long l1 = System.nanoTime() / 1000000L;
				long l2 = trainTask.startTime;
				int j = (int)((trainTask.duration - (l1 - l2)) / 1000L);
				if (j > 0)
					i = j;
			}
		}
		return i;
	}

	/**
	 * Only a result of -1 (RESULT_OK) for request code 1 reloads; every other result leaves the
	 * screen as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case -1:
				if (1 == requestCode)
					reload();
				else
					break;
			default:
				return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Closes at once if the game state has not been set up, before any game data is read.
		if (!AppState.initialized)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_barracks);

		Button _button = (Button)findViewById(R.id.btn_help);
		_button.setOnClickListener(new BarracksHelpClickListener(this));
		_button = (Button)findViewById(R.id.btn_close);
		_button.setOnClickListener(new BarracksCloseListener(this));

		// The building id from the Intent must be read first, because the building lookup, the
		// upgrade lookups and reload all use it.
		this.buildingId = getIntent().getExtras().getLong(this.buildingIdKey);
		this.building = this.gameManager.getCity().findBuilding(this.buildingId);
		TrainQueue queue = this.trainingQueue;
		this.gameManager.getMilitaryTaskManager().copyBuildQueue(this.gameManager.getCity().cityId, queue);
		initTrainItems();
		this.level = this.building.level;
		this.buildingInfo = this.gameData.getBarracksTable(false).get(this.level);
		// The maximum level is read once here and is not updated by reload.
		this.maxLevel = gameData.getBuildingTable(false).get(13).maxLevel;
		refreshView();

		RequestSender.addObserver(this);
		CityTimerTask task = new CityTimerTask(this);
		// Ticks start one second after creation and repeat every second under the name that
		// onKeyDown cancels.
		this.timerService.schedule("barracksupgrading", task, 1000L, 1000L);
    }

	/**
	 * Back unregisters the observer and cancels the timer before finishing, with result 0
	 * (RESULT_CANCELED).
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			this.timerService.cancel("barracksupgrading");
			setResult(0, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only message 61442 with arg1 72 (upgrade answer) or 73 (training answer) is handled;
	 * everything else returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message message)
	{
		boolean handled = true;

		switch (message.what)
		{
			default:
				handled = false;
				break;
			case 61442:
				if (72 == message.arg1)
				{
					handled = handleVarDatAnswer((ProtoPlayer.VarDatPackAnswer)message.obj, message.arg2);
					break;
				}

				if (73 == message.arg1)
				{
					handled = handleTrainAnswer((ProtoPlayer.VarDatPackAnswer)message.obj, message.arg2);
					break;
				}
				handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Forwards each tick to the handler as message 4 instead of updating views from the timer
	 * callback itself.
	 */
	@Override
	public void timerCall()
	{
		Message timerMessage = this.handler.obtainMessage();
		timerMessage.what = 4;
		this.handler.sendMessage(timerMessage);
	}
}
