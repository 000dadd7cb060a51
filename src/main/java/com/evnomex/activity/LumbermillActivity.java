/*
 * Shows the sub-buildings of one resource building, picked by the "buildingID" extra, as rows with
 * level and output plus either an upgrade button, a speed-up button with a countdown, or a
 * top-level notice. loadItems reads the building from the city and fills items with
 * LumbermillViewHolder rows. showItems inflates one view per row, stores each row's hour, minute
 * and second TextViews back into the row, and sets up the production enhancement header. A
 * scheduler job named "fivebuildupgrading" runs a CityTimerTask built on this activity every
 * second, and timerCall sends message 4 to the handler. updateCountdowns rewrites the stored
 * TextViews from fresh task data. reload refetches the building and reruns loadItems then
 * showItems, after a matching network answer or an OK result for request 1.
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

import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ProductionRecord;
import com.evnomex.game.TimerCallback;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eBuildingType;
import com.evnomex.protocol.ProtoPlayer.VarDatPackAnswer;
import com.evnomex.data.ConfigManager;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;
import common.util.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public class LumbermillActivity extends BaseActivity implements TimerCallback, MessageHandler
{
    

	
    // 资源icon 
    public static int woodIcon = R.drawable.res_wood2;
    public static int ironIcon = R.drawable.res_iron2;
    public static int grainIcon = R.drawable.res_grain2;
    public static int stoneIcon = R.drawable.res_stone2;
    public static int personIcon = R.drawable.res_person2;
    
    // 建筑标题
    public static int lumbermillLabel = R.string.lumbermillLabel;
    public static int smelteryLabel = R.string.smelteryLabel;
    public static int farmlandLabel = R.string.farmlandLabel;
    public static int quarryLabel = R.string.quarryLabel;
    public static int dwellingsLabel = R.string.dwellingsLabel;
    
	private String title; // 窗口标题
	private ConfigManager dataManager = ConfigManager.getInstance(); //游戏资源
	/**
	 * Holds LumbermillViewHolder rows in sub-building order; loadItems clears and refills it, and
	 * showItems, refreshTimers and updateCountdowns walk it, so the views kept in each row exist
	 * only after showItems has run.
	 */
	private List items = new ArrayList();
	private String buildingIdKey = "buildingID";
	String subBuildingIdKey = "subbuildingID";	
	String speedupIdKey = "speedupID";
	String speedupBuildingIdKey = "speedupBuildingID";
	private GameContext gameManager = GameContext.getInstance();
	/**
	 * Shared scheduler from GameContext; the job is registered and cancelled by the same name,
	 * "fivebuildupgrading", in onCreate, onKeyDown and onDestroy.
	 */
	Scheduler  timer  = GameContext.getInstance().getScheduler();
	
	int mode;
	private LumbermillHandler handler = new LumbermillHandler(this);
	private long buildingId;
	private BuildingInfo building;
	int pendingCount = 0;

	
	/****升级加成相关变量***************/
	private TextView countdownView = null;
	private boolean countingDown = false;  // 是否开始倒计时
	/**
	 * Set by updateCountdowns when the enhancement countdown reaches zero and cleared again by
	 * reload.
	 */
	boolean enhanceDone = false; // 倒计时完成
	/**
	 * Filled by applySyncTimer in showItems with the start time, duration and bonus of the
	 * building's enhancement; the same object is reused on every reload.
	 */
	private ProductionRecord enhanceState = new ProductionRecord();
	int enhanceType = 0;
	long unusedTime;
	
	// 升级加成任务--到时间则刷新界面
	final void updateCountdowns()
	{
		// Recomputes each row's remaining seconds from the task manager first, so the loop below
		// shows current values rather than those stored at the last load.
		refreshTimers();
		int i = 0, st = 0;
		for (i = 0; i < items.size(); i++)
		{
			LumbermillViewHolder item = (LumbermillViewHolder) items.get(i);
			// Only rows with a running upgrade are rewritten; a row whose time has run out shows
			// zeros and is set back to slot 0 until refreshTimers finds a task for it again.
			if (1 == item.slot)
			{
				if (item.position <= 0)
				{
					st = 0;
					item.slot = 0;
				}
				else
				{
					st = item.position;
				}

				// Countdown splits the seconds into the hours, minutes and seconds fields read
				// here; the three row views were stored by showItems for this purpose.
				Countdown countdown = new Countdown(st);
				item.nameView.setText(twoDigits(countdown.hours));
				item.costView.setText(twoDigits(countdown.minutes));
				item.timeView.setText(twoDigits(countdown.seconds));
			}
		}
		if (countingDown)
		{
		    // Milliseconds from System.nanoTime, a monotonic clock, so enhanceState.startTime must
		    // be on the same nanoTime-based scale for the difference to be elapsed time.
		    long currentTime = System.nanoTime()/1000000;
		    long elapsed = currentTime - enhanceState.startTime;
	        // Remaining whole seconds, truncated: a duration of 10000 ms with 3500 ms elapsed
	        // gives 6500 / 1000 = 6.
	        int rdis = (int) ((enhanceState.duration - elapsed)/1000);
	        
	        // At zero the label is last set from 0 and ticking stops; the header is not switched
	        // to total output until showItems runs again.
	        if(rdis <= 0)
	        {
	            st = 0;
	            countingDown = false;
	            this.enhanceDone = true;  // 倒计时完成   
	        }
	        else
	        {
	            st = rdis;
	        }
	        countdownView.setText(TimeFormat.format(st));
		}
	}

	// 查找Item
	public LumbermillViewHolder findItemById(long endTimer)
	{
		// Matches on endTime, which loadItems fills with the sub-building id and showItems also
		// puts in each button's tag; returns null when no row has that id.
		for (int i = 0; i < items.size(); i++)
		{
			LumbermillViewHolder item = (LumbermillViewHolder)items.get(i);
			if (item.endTime == endTimer)
			{
				return item;
			}
		}
		return null;
	}

	public String formatInt(int num)
	{
		return Integer.toString(num);
	}

	// 载入Items
	@SuppressWarnings("unchecked")
	public void loadItems()
	{
		// Title and icon depend only on the building type; a type other than the five handled
		// keeps the previous title and icon 0.
		int icon = 0;
		// Cleared first so a reload replaces the rows instead of adding a second set.
		items.clear();
		if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.LUMBERMILL)
		{
			title = getString(lumbermillLabel);
			icon = woodIcon;
		}
		else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.SMELTRY)
		{
			title = getString(smelteryLabel);
			icon = ironIcon;
		}
		else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.GRANGE)
		{
			title = getString(farmlandLabel);
			icon = grainIcon;
		}
		else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.QUARRY)
		{
			title = getString(quarryLabel);
			icon = stoneIcon;
		}
		else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.RESIDENCE)
		{
			title = getString(dwellingsLabel);
			icon = personIcon;
		}
	
		
		for (int i = 0; i < building.subBuildings.size(); i++)
		{			
			LumbermillViewHolder item = new LumbermillViewHolder(this);
			// 建筑Id
			item.endTime = building.subBuildings.get(i).id;
			// 建筑名称
			item.setName(title);
			// Appends the 1-based position to item.name, so the third row's label is the name
			// followed by 3.
			item.setDescription(item.name + Integer.toString(i + 1));
			// 图标
			item.setLevel(icon);
			// 建筑等级
			int level = building.subBuildings.get(i).level;
			// The level drives both the output lookup below and the top-level check in showItems.
			item.setCount(level);
			// 建筑产出
			int duration = 0;
			if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.LUMBERMILL)
			{
				// Output tables are indexed by level, so each sub-building's level must be a valid
				// index into its type's table.
				duration = dataManager.getLumbermillOutputTable(false).get(level).output;
				// Each building type reads its own row of the building table, keyed by the type.
				// showItems compares the level against this value.
				item.cost = dataManager.getBuildingTable(false).get(1).maxLevel;
			}
			else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.SMELTRY)
			{
				duration = dataManager.getSmeltryOutputTable(false).get(level).output;
				item.cost = dataManager.getBuildingTable(false).get(3).maxLevel;
			}
			else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.GRANGE)
			{
				duration = dataManager.getGrangeOutputTable(false).get(level).output;
				item.cost = dataManager.getBuildingTable(false).get(4).maxLevel;
			}
			else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.QUARRY)
			{
				duration = dataManager.getQuarryOutputTable(false).get(level).output;
				item.cost = dataManager.getBuildingTable(false).get(2).maxLevel;
			}
			else if (ProtoBasis.eBuildingType.valueOf(building.type) == eBuildingType.RESIDENCE)
			{
				duration = dataManager.getResidenceOutputTable(false).get(level).output;
				item.cost = dataManager.getBuildingTable(false).get(5).maxLevel;
			}
			
			// showItems adds this output into the total shown when no enhancement is running.
			item.setDuration(duration);

			// taskId is preset to 0 so that, unless findUpgrade fills it with a positive id, the
			// row is treated as idle.
			long defId = building.subBuildings.get(i).id;
	        MilitaryTaskManager taskmanager = GameContext.getInstance().getMilitaryTaskManager();
            UpgradeTask upTask = new UpgradeTask();
            upTask.taskId = 0;
            upTask.id = 0;
            taskmanager.findUpgrade(defId, UpgradeType.UPTYPE_BUILDING, -1, upTask);
            
            // The task id is kept in startTime so handleAnswer can match an incoming answer's
            // command id to this row.
            item.startTime = upTask.taskId;
            int st = 0;
            // Remaining seconds of the upgrade: a duration of 90000 ms with 30000 ms elapsed gives
            // 60 seconds; an overdue task is clamped to 0.
            if (upTask.taskId > 0)
            {
                item.slot = 1;  
                long currentTime = System.nanoTime()/1000000; //纳秒转换成毫秒
                long elapsed = currentTime - upTask.startTime;
                st = (int) ((upTask.duration - elapsed)/1000); // 毫秒转换成秒
                if(st <= 0)
                    st = 0;
            }

            // position holds the remaining seconds that showItems and updateCountdowns split into
            // hours, minutes and seconds.
            item.position = (st); // 倒计时
			items.add(item);
		}
	}

	/**
	 * Reloads when a successful answer's command id equals a row's upgrade task id; non-matching,
	 * failed or null answers are still reported as handled.
	 */
	protected boolean handleAnswer(VarDatPackAnswer answer, int code)
	{
		// 升级
		if (answer != null && code == 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				LumbermillViewHolder item = (LumbermillViewHolder) items.get(i);

				long mm = answer.getCmd().getId();
				if (mm == item.startTime)
				{
					// reload clears and refills items, so returning at once avoids walking on
					// through the rebuilt list.
					reload();
					return true;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 生成2位数字
	 */
	public String twoDigits(int num) {
		// Pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12".
		if (num < 10)
			return "0" + Integer.toString(num);
		else
			return Integer.toString(num);
	}

	// 刷新升级加成时间
	public void refreshTimers()
	{
		// Updates only the stored numbers, not the views: a row with a task becomes slot 1 with
		// its remaining seconds, and a row without one gets 0 seconds but keeps its slot.
		for (int i = 0; i < items.size(); i++)
		{
			LumbermillViewHolder item = (LumbermillViewHolder) items.get(i);
			long defId = item.endTime;
			
			MilitaryTaskManager taskmanager = GameContext.getInstance().getMilitaryTaskManager();
            UpgradeTask upTask = new UpgradeTask();
            upTask.taskId = 0;
            upTask.id = 0;
            taskmanager.findUpgrade(defId, UpgradeType.UPTYPE_BUILDING, -1, upTask);
			
            int st = 0;
            if (upTask.taskId > 0)
            {
                item.slot = 1;
                long currentTime = System.nanoTime()/1000000;
                long elapsed = currentTime - upTask.startTime;
                st = (int) ((upTask.duration - elapsed)/1000); // 毫秒转换成秒
                if(st <= 0)
                    st = 0;
            }
            
            item.position  = st;  // 倒计时
        }
	}
	
	// 百分比
    public String percent(int value) {
        return Integer.toString(value) + "%";
    }
	
	// 显示Items
	@SuppressWarnings("unchecked")
	public void showItems()
	{
		// This local shadows the title field; its text comes from the field set in loadItems, so
		// loadItems must run first.
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(this.title);
		
		scrollView = (ScrollView)this.findViewById(R.id.sv_building3);
		LinearLayout itemView = (LinearLayout) findViewById(R.id.ll_building3);
		// Old row views are removed so repeated calls from reload do not stack rows.
		itemView.removeAllViews();
		int sum = 0;
		for (int i = 0; i < items.size(); i++)
		{
			LumbermillViewHolder item = (LumbermillViewHolder) items.get(i);

			View view = getLayoutInflater().inflate(R.layout.lumbermill_item, null);
			ImageView miconImage = ((ImageView) view.findViewById(R.id.lumbermillImageicon));
			// The row's level field carries the drawable id chosen in loadItems and is used here
			// as the icon background.
			miconImage.setBackgroundResource(item.getLevel());

			TextView nameLabel = ((TextView) view.findViewById(R.id.lumbermillItemname));
			nameLabel.setText(item.getDescription());

			TextView countLabel = ((TextView) view.findViewById(R.id.lumbermillItemlevel));
			countLabel.setText(formatInt(item.getCount()));
			
			TextView durationLabel = ((TextView) view.findViewById(R.id.lumbermillItemOutput));
			durationLabel.setText(formatInt(item.getDuration()));

			// 剩余时间
			LinearLayout residuelinear = ((LinearLayout) view.findViewById(R.id.Residuetime));
			TextView upgradeLabel = ((TextView) view.findViewById(R.id.upgradeResiduetimeDesc));
			
			// The three countdown TextViews are kept in the row so updateCountdowns can rewrite
			// them later without rebuilding the layout.
			item.nameView = ((TextView) view.findViewById(R.id.residueHour));
			TextView tv_Hour = ((TextView) view.findViewById(R.id.tv_colon1));
						
			item.costView = ((TextView) view.findViewById(R.id.residueMinute));
			TextView tv_min = ((TextView) view.findViewById(R.id.tv_colon2));
			
			item.timeView = ((TextView) view.findViewById(R.id.residueSecond));
			// 升级加速
			Button upgradeSpeedupBtn = ((Button) view.findViewById(R.id.btn_upgradeSpeedup));

			// The tag is the sub-building id, the same value findItemById matches.
			upgradeSpeedupBtn.setTag(item.endTime);

			// Three cases per row: idle below max level shows an upgrade button with the countdown
			// hidden; idle at or above max level shows the top-level tip and hides the timer and
			// button; slot 1 shows the countdown and a speed-up button. count is the level and
			// cost the max level set in loadItems.
			if (item.slot == 0)
			{
				if (item.count < item.cost)
				{
					residuelinear.setVisibility(View.GONE);
					upgradeSpeedupBtn.setText(R.string.upgrade);
					upgradeSpeedupBtn.setOnClickListener(new LumbermillBuildingClickListener(this));
				}
				else
				{
					upgradeLabel.setText(getString(R.string.UptoTopLevelTip));
					upgradeLabel.setTextColor(getResources().getColor(R.color.Orange));
					item.nameView.setVisibility(View.GONE);
					tv_Hour.setVisibility(View.GONE);
					item.costView.setVisibility(View.GONE);
					tv_min.setVisibility(View.GONE);
					item.timeView.setVisibility(View.GONE);
					upgradeSpeedupBtn.setVisibility(View.GONE);
				}
			}
			else if (1 == item.slot)
			{
				residuelinear.setVisibility(View.VISIBLE);
				upgradeSpeedupBtn.setText(R.string.speedup);
				upgradeSpeedupBtn.setOnClickListener(new LumbermillSpeedupListener(this));				
				Countdown countdown = new Countdown(item.position);
				item.nameView.setText(twoDigits(countdown.hours));
				item.costView.setText(twoDigits(countdown.minutes));
				item.timeView.setText(twoDigits(countdown.seconds));
			}
            itemView.addView(view);
            // Total output across rows, shown per hour when no enhancement is active.
            sum += item.duration; 
		}
		
		// 升级加成
		TextView EnhancedTitle = ((TextView) findViewById(R.id.EnhancedProductTitle));
		TextView enhanceResidueTime = ((TextView) findViewById(R.id.EnhanceResidueTime));
		Button EnhancedProductionBtn = ((Button) findViewById(R.id.btn_enhance));
		int type = building.type;
		// Types 1 to 4 each map to their own timer kind (1 to 2, 2 to 3, 3 to 5, 4 to 4) that
		// applySyncTimer loads into enhanceState; any other type shows the plain total and hides
		// the enhance button.
		switch (type)
		{
			case 1:
			case 2:
			case 3:
			case 4:

			switch (type)
			{
				case 1:
					enhanceType = 2;
					gameManager.getMilitaryTaskManager().applySyncTimer(2, enhanceState);
					break;
				case 2:
					enhanceType = 3;
					gameManager.getMilitaryTaskManager().applySyncTimer(3, enhanceState);
					break;
				case 3:
					enhanceType = 5;
					gameManager.getMilitaryTaskManager().applySyncTimer(5, enhanceState);
					break;
				case 4:
					enhanceType = 4;
					gameManager.getMilitaryTaskManager().applySyncTimer(4, enhanceState);
					break;
				default:
					break;
			}

            long currentTime = System.nanoTime()/1000000;
            long elapsed = currentTime - enhanceState.startTime;
            int rdis = (int) ((enhanceState.duration - elapsed)/1000);
			
            if(rdis <= 0)
            {
            	EnhancedTitle.setText(getString(R.string.alloutputLabel));
            	enhanceResidueTime.setText(sum + getString(R.string.prehour));
            }
            else
            {
            	// 显示计时器
                countdownView = ((TextView) findViewById(R.id.EnhanceResidueTime));
                // Whole days left, truncated; from one full day up the label shows day + 1 days
                // and does not tick, so 90000 s gives day 1 and shows 2. Below 86400 s it shows
                // the formatted time and sets countingDown so updateCountdowns keeps it current.
                int day = rdis/86400;
                if(day + 1 > 1)
                {
                	String msgdisplay = (day + 1) + getString(R.string.Day);
                	countdownView.setText(msgdisplay);               
                }
                else
                {
                    countdownView.setText(TimeFormat.format(rdis));
                    countingDown = true;
                }
                EnhancedTitle.setText(getString(R.string.EnhancedProductLabel) + percent((int) enhanceState.bonus) + getString(R.string.EnhancedProductLabe2));                       
            }
			EnhancedProductionBtn.setOnClickListener(new LumbermillProductionListener(this));
			break;
		default:
			EnhancedTitle.setText(getString(R.string.alloutputLabel));
			enhanceResidueTime.setText(sum + getString(R.string.prehour));
			EnhancedProductionBtn.setVisibility(View.GONE);
			break;
		}
		
		// Queued on the scroll view, so the runnable runs after this rebuild has finished and the
		// new rows are attached.
		scrollView.post(new LumbermillScrollRestoreRunnable(this));	
	}


	/**
	 * Assigned in showItems; null until its first call.
	 */
	ScrollView  scrollView  = null;

	// 重新加载
	public void reload()
	{
		// Fetches the building again by id so levels and sub-buildings match the city's current
		// data before the rows are rebuilt.
		building = gameManager.getCity().findBuilding(buildingId);
		loadItems();
		showItems();
		// Cleared after the rebuild so the flag only reports a countdown that ended since the last
		// reload.
		enhanceDone = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_OK:
				// Only request code 1 with RESULT_OK reloads; any other result leaves the screen
				// as it is.
				if (1 == requestCode)
				{
					reload();
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);	
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
        // Quits before any layout is set when the game state is not initialized.
        if (!AppState.initialized) {
            finish();
            return;
        }
        
		this.setContentView(R.layout.layout_lumbermill);
		
		// 帮助
	    Button help = (Button) findViewById(R.id.btn_help);
	    help.setOnClickListener(new LumbermillHelpListener(this));
	    
		// 注册关闭按钮
		Button close = (Button) findViewById(R.id.btn_close);
		close.setOnClickListener(new LumbermillCloseListener(this));
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// The launching intent must carry extras with this key; getLong gives 0 when the key is
		// absent.
		buildingId = b.getLong(buildingIdKey);

		building = gameManager.getCity().findBuilding(buildingId);
		mode = 4;
		// loadItems must run before showItems, which reads the title and rows it builds.
		loadItems();
		showItems();		

		// Registered only after the first load, so socketHandleMsg never sees an unfilled row
		// list.
		RequestSender.addObserver(this);
        
		CityTimerTask city = new CityTimerTask(this);
		
		// Runs the task every second after a one-second delay; the name is the handle used to
		// cancel it.
		timer.schedule("fivebuildupgrading", city, 1000L, 1000L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back unregisters and cancels the job before finishing; onDestroy does both again.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			timer.cancel("fivebuildupgrading");					
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		RequestSender.removeObserver(this);
		timer.cancel("fivebuildupgrading");
		super.onDestroy();
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean processed = false;
		switch (msg.what)
		{
		// Only what 61442 with arg1 72 is passed on; arg2 is the result code, and handleAnswer
		// treats 0 as success.
		case 61442:
			switch (msg.arg1)
			{
				case 72:
						processed = this.handleAnswer((VarDatPackAnswer) msg.obj, msg.arg2);
					break;
			}
			break;
		}
		return processed;
	}
	
	// 定时刷新升级加成
	@Override
	public void timerCall()
	{
		// Hands the tick to the handler as message 4 instead of touching views from inside the
		// scheduler's call.
		Message msg = handler.obtainMessage();
		msg.what = 4;
		handler.sendMessage(msg);		
	}
	
}
