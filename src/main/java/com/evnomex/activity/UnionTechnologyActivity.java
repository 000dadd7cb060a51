/*
 * Shows the alliance technology screen as one scrolling list with two views: ten technologies when
 * currentTab is 1 and five battle arrays when it is 2. Each rebuild inflates one row per id,
 * filling it from the tech and battle-array managers and the config tables. The row's button
 * depends on the player's allyAuth and on whether SyncManager holds a pending request for that id.
 * Once a second, a scheduler task calls timerCall, which passes a message to timerHandler. Socket
 * responses arrive through socketHandleMsg and rebuild whichever list is showing. initViews must
 * run before any refresh, because listLayout stays null until then.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.TechAdvanceTable;
import com.evnomex.data.table.CityDefenceTable;
import com.evnomex.game.AllianceTechData;
import com.evnomex.game.AppState;
import com.evnomex.game.AllianceBattleArrayData;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.EmbattleManager;
import com.evnomex.game.GameContext;
import com.evnomex.game.PendingRequest;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TechManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;

import common.util.TimeFormat;

/**
 * Implements TimerCallback so the scheduled CityTimerTask can tick it, and MessageHandler so
 * RequestSender can deliver socket messages to socketHandleMsg once the activity is registered as
 * an observer.
 */
public class UnionTechnologyActivity extends BaseActivity implements TimerCallback, MessageHandler
{
	GameContext gameContext;
	private ConfigManager configManager;
	private TechnologyHandler timerHandler;

	private TechManager techManager;
	private EmbattleManager embattleManager;
	SyncManager syncManager;

	Button technologyButton;
	Button embattleButton;

	/**
	 * 1 selects the technology list and 2 the battle-array list; every refresh path does nothing
	 * for any other value.
	 */
	int currentTab;

	private LinearLayout listLayout;
	ScrollView scrollView;
	int technologyScrollY;
	int embattleScrollY;

	private int[] techIds;
	private int[] embattleIds;

	public UnionTechnologyActivity()
	{
		gameContext = GameContext.getInstance();
		configManager = ConfigManager.getInstance();
		timerHandler = new TechnologyHandler(this);
		techManager = gameContext.getTechState().allianceTechs;
		embattleManager = gameContext.getTechState().allianceBattleArrays;
		syncManager = gameContext.getSyncManager();

		technologyButton = null;
		embattleButton = null;

		currentTab = 1;

		listLayout = null;
		scrollView = null;
		technologyScrollY = 0;
		embattleScrollY = 0;

		// Ten technology types, matching the cases 0 to 9 in setTechIcon and getTechCsvPath;
		// refreshTechList and refreshResidueTimes loop exactly 10 times, so this array must keep
		// ten entries.
		techIds = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

		// Five battle-array types, matching cases 1 to 5 in setEmbattleIcon; the embattle loops
		// run exactly 5 times.
		embattleIds = new int[] { 1, 2, 3, 4, 5 };
	}

	/**
	 * Sets both the icon and the name from the type; a type outside 0 to 9 leaves both views
	 * unchanged.
	 */
	public static void setTechIcon(ImageView image, TextView name, int techType)
	{
		switch (techType) {
		case 0:
			image.setBackgroundResource(R.drawable.at_adv_lumber);
			name.setText(R.string.highLumber);
			break;
		case 1:
			image.setBackgroundResource(R.drawable.at_adv_excavation);
			name.setText(R.string.highDig);
			break;
		case 2:
			image.setBackgroundResource(R.drawable.at_adv_implantation);
			name.setText(R.string.highPlant);
			break;
		case 3:
			image.setBackgroundResource(R.drawable.at_adv_metallurgy);
			name.setText(R.string.highSmelt);
			break;
		case 4:
			image.setBackgroundResource(R.drawable.at_adv_traing);
			name.setText(R.string.highTrain);
			break;
		
		case 5:
			image.setBackgroundResource(R.drawable.at_guruojintang);
			name.setText(R.string.guruojintang);
			break;
			
		case 6:
			image.setBackgroundResource(R.drawable.at_gongqibubei);
			name.setText(R.string.gongjibubei);
			break;
			
		case 7:
			image.setBackgroundResource(R.drawable.at_kuaimajiabian);
			name.setText(R.string.kuaimajiabian);
			break;
			
		case 8:
			image.setBackgroundResource(R.drawable.at_miaoshouhuichun);
			name.setText(R.string.miaoshouhuichun);
			break;
		case 9:
			image.setBackgroundResource(R.drawable.at_baibuchuanyang);
			name.setText(R.string.baibuchuanyang);
			break;
		}

	}

	/**
	 * Looks up the pending request for this queue key and id; if none exists (id not above 0), the
	 * text is left as it was.
	 */
	private void updateResidueTime(TextView residueTime, int key, int id)
	{
		PendingRequest bean = new PendingRequest();
		syncManager.findRequestByKey(key, id, bean);
		if (bean.id > 0)
		{
			long startTime = bean.startTime;
			long endTime = System.nanoTime() / 1000000;
			// Remaining milliseconds are the duration minus the time elapsed since startTime, so
			// startTime must be on the same monotonic clock as System.nanoTime; e.g. duration
			// 60000, start 1000, now 16000 gives 45000 ms, which is 45 s.
			long residue = bean.duration - (endTime - startTime);
			// Integer division truncates, so 999 ms left becomes 0 and falls through to the
			// all-zero display.
			residue = residue / 1000;
			if (residue > 0)
			{
				residueTime.setText(TimeFormat.format(residue));
			}
			else
			{
				residueTime.setText("00:00:00");
			}

		}
	}

	/**
	 * Ignores null or failed pushes; otherwise it rebuilds the visible list, and the rebuild
	 * re-reads allyAuth for every row.
	 */
	private void onPersonnelChange(
			ProtoAlliance.PushPersonnelChange pushPerChange, int errorCode)
	{
		if (pushPerChange == null || errorCode != 0)
		{
			return;
		}
		if (currentTab == 1)
		{
			refreshTechList();
		}
		else if (currentTab == 2)
		{
			refreshEmbattleList();
		}
	}

	/**
	 * Maps a tech type to the config file passed to getTechAdvanceTable; any type outside 0 to 9
	 * yields null.
	 */
	public static String getTechCsvPath(int techType)
	{
		String strFileName = null;
		switch (techType) {
		case 0:
			strFileName = "/TechAdvLumber.csv";
			break;

		case 1:
			strFileName = "/TechAdvExcavation.csv";
			break;

		case 2:
			strFileName = "/TechAdvImplantation.csv";
			break;

		case 3:
			strFileName = "/TechAdvMetallurgy.csv";
			break;

		case 4:
			strFileName = "/TechAdvTraining.csv";
			break;
		case 5:
			strFileName = "/TechGuRuoJinTang.csv";
			break;
		case 6:
			strFileName = "/TechGongQiBuBei.csv";
			break;
		case 7:
			strFileName = "/TechKuaiMaJiaBian.csv";
			break;
		case 8:
			strFileName = "/TechMiaoShouHuiChun.csv";
			break;
		case 9:
			strFileName = "/TechBaiBuChuanYang.csv";
			break;
		default:
			break;
		}

		return strFileName;
	}

	/**
	 * Clears the list and rebuilds all ten rows. Each row shows level, current bonus, next-level
	 * bonus unless maxed, and an action button.
	 */
	final void refreshTechList()
	{
		listLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < 10; i++)
		{
			AllianceTechData bean = techManager.getTech(techIds[i]);
			View itemView = null;

			// 载入条目布局文件
			itemView = inflater.inflate(R.layout.uniontech_item, null);

			// 当前等级数据
			ImageView developImage = (ImageView) itemView.findViewById(R.id.iv_techImage);
			TextView itemName = (TextView) itemView.findViewById(R.id.tv_techItemName);
			setTechIcon(developImage, itemName, bean.techType);

			itemName = (TextView) itemView.findViewById(R.id.tv_techItemLevel);
			itemName.setText(Integer.toString(bean.level));

			itemName = (TextView) itemView.findViewById(R.id.tv_techCurIncrement);

			String filename = getTechCsvPath(bean.techType);

			TechAdvanceTable techTable = configManager.getTechAdvanceTable(filename);

			// Level 0 has no table row to read, so it shows 0% instead of calling getLevel(0).
			if (bean.level > 0)
			{
				itemName.setText(formatPercent(techTable.getLevel(bean.level).value));
			}
			else
			{
				itemName.setText(formatPercent(0));
			}

			// The maximum level comes from the city-defence table; when that entry is missing,
			// maxLevel stays 0, so every level counts as maxed and the next-level block is hidden.
			CityDefenceTable candidate = configManager.getCityDefenceTable(false).getAllianceTech(bean.techType);

			int maxLevel = 0;

			if (null != candidate)
			{
				maxLevel = candidate.maxLevel;
			}

			// E.g. level 3 with maxLevel 5 shows level 4's value as the next increment; level 5
			// hides that block.
			if (bean.level >= maxLevel)
			{
				LinearLayout nextInfo = (LinearLayout) itemView.findViewById(R.id.ll_nextLevelDesc);
				nextInfo.setVisibility(View.GONE);
			}
			else
			// 下一等级的对应数据
			{
				itemName = (TextView) itemView.findViewById(R.id.tv_techNextincrement);
				itemName.setText(formatPercent(techTable.getLevel(bean.level + 1).value));
			}

			PlayerInfo playerInfo = gameContext.getPlayerInfo();
			Button button = (Button) itemView.findViewById(R.id.btn_LearnUpgradeSpeed);
			LinearLayout residueView = (LinearLayout) itemView.findViewById(R.id.ll_residueTimeView);
			// only roles 2 and 3 may learn, upgrade or speed up
			if (playerInfo.allyAuth != 2
					&& playerInfo.allyAuth != 3)
			{
				button.setVisibility(View.GONE);
				residueView.setVisibility(View.GONE);
			}
			else
			{
				// The tag carries the tech type, so the one shared listener class can tell which
				// row was pressed.
				button.setTag(bean.techType);
				button.setOnClickListener(new TechnologyItemClickListener(this));

				PendingRequest bean2 = new PendingRequest();
				// queue key 1: technology
				syncManager.findRequestByKey(1, bean.techType, bean2);
				// An id of 0 means nothing is queued for this tech: the button becomes learn at
				// level 0, is hidden at max level, and is upgrade otherwise. A queued request
				// shows the speed-up button and its remaining time instead.
				if (0 == bean2.id)
				{
					residueView.setVisibility(View.GONE);

					// 等级为0时，变为学习
					if (bean.level == 0)
					{
						button.setBackgroundResource(R.drawable.btnpress_learn);
					}
					else if (bean.level >= maxLevel)
					{
						button.setVisibility(View.GONE);
					}
					else
					{
						button.setBackgroundResource(R.drawable.btnpress_upgrade);
					}
				}
				else
				{
					button.setBackgroundResource(R.drawable.btnpress_speed);
					TextView itemResidueTimeText = (TextView) itemView.findViewById(R.id.tv_residueTime);

					updateResidueTime(itemResidueTimeText, 1, bean.techType);
				}
			}

			// Adding at index i keeps child i matched to techIds[i], which refreshResidueTimes
			// relies on when it calls getChildAt(i).
			listLayout.addView(itemView, i);
		}
	}

	/**
	 * Battle-array types run from 1 to 5; any other type leaves the icon and name unchanged.
	 */
	public static void setEmbattleIcon(ImageView image, TextView name,
			int techType)
	{
		switch (techType)
		{
			case 1:
				image.setBackgroundResource(R.drawable.battle_arrows_light);
				name.setText(R.string.methodArrows);
				break;
	
			case 2:
				image.setBackgroundResource(R.drawable.battle_trigrams_light);
				name.setText(R.string.methodTrigrams);
				break;
	
			case 3:
				image.setBackgroundResource(R.drawable.battle_snake_light);
				name.setText(R.string.methodSnake);
				break;
	
			case 4:
				image.setBackgroundResource(R.drawable.battle_fish_light);
				name.setText(R.string.methodFish);
				break;
	
			case 5:
				image.setBackgroundResource(R.drawable.battle_cone_light);
				name.setText(R.string.methodCone);
				break;
		}
	}

	final void refreshEmbattleList()
	{
		listLayout.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < 5; i++)
		{
			AllianceBattleArrayData bean = embattleManager.getBattleArray(embattleIds[i]);
			View itemView = null;

			// 载入条目布局文件
			itemView = inflater.inflate(R.layout.unionembattle_item, null);

			// 当前等级数据
			ImageView developImage = (ImageView) itemView.findViewById(R.id.iv_embattleImage);
			TextView itemName = (TextView) itemView.findViewById(R.id.tv_embattleName);
			setEmbattleIcon(developImage, itemName, bean.type);

			TextView level = (TextView) itemView.findViewById(R.id.tv_embattleLevel);
			// Levels 0 to 3 map to unlearned, primary, skillful and master; any other value keeps
			// the layout's default text.
			switch (bean.level)
			{
			case 0:
				level.setText(R.string.unlearn);
				break;

			case 1:
				level.setText(R.string.primary);
				break;

			case 2:
				level.setText(R.string.skillful);
				break;

			case 3:
				level.setText(R.string.master);
				break;
			}

			itemName = (TextView) itemView.findViewById(R.id.tv_embattleDesc);
			// The description comes from the battle-array config table, keyed by the array type.
			itemName.setText(configManager.getBattleArrayTable(false).get(bean.type).description);

			PlayerInfo playerInfo = gameContext.getPlayerInfo();
			Button button = (Button) itemView.findViewById(R.id.btn_LearnUpgradeSpeed);
			LinearLayout residueView = (LinearLayout) itemView.findViewById(R.id.ll_residueTimeView);
			// only roles 2 and 3 may learn, upgrade or speed up
			if (playerInfo.allyAuth != 2
					&& playerInfo.allyAuth != 3)
			{
				button.setVisibility(View.GONE);
				residueView.setVisibility(View.GONE);
			}
			else
			{
				button.setTag(bean.type);
				button.setOnClickListener(new TechnologyItemClickListener(this));

				PendingRequest bean2 = new PendingRequest();
				// queue key 2: embattle
				syncManager.findRequestByKey(2, bean.type, bean2);
				if (0 == bean2.id)
				{
					residueView.setVisibility(View.GONE);

					// 等级为0时，变为学习
					if (bean.level == 0)
					{
						button.setBackgroundResource(R.drawable.btnpress_learn);
					}
					else if (bean.level == 3)
					{
						button.setVisibility(View.GONE);
					}
					else
					{
						button.setBackgroundResource(R.drawable.btnpress_upgrade);
					}
				}
				else
				{
					button.setBackgroundResource(R.drawable.btnpress_speed);
					TextView itemResidueTimeText = (TextView) itemView.findViewById(R.id.tv_residueTime);
					updateResidueTime(itemResidueTimeText, 2, bean.type);
				}
			}

			listLayout.addView(itemView, i);
		}
	}

	/**
	 * Updates only the countdown text in rows that already exist, without rebuilding, so it
	 * depends on child i still matching ids[i]. A row built without a pending request keeps its
	 * residue view hidden until the next full rebuild.
	 */
	final void refreshResidueTimes()
	{
		if (currentTab == 1)
		{
			for (int i = 0; i < 10; i++)
			{
				PendingRequest bean = new PendingRequest();
				syncManager.findRequestByKey(1, techIds[i], bean);
				if (bean.id > 0)
				{
					TextView itemResidueTimeText = (TextView) listLayout.getChildAt(i).findViewById(
							R.id.tv_residueTime);
					updateResidueTime(itemResidueTimeText, 1, techIds[i]);
				}
			}
		}
		else if (currentTab == 2)
		{
			for (int i = 0; i < 5; i++)
			{
				PendingRequest bean = new PendingRequest();
				syncManager.findRequestByKey(2, embattleIds[i], bean);
				if (bean.id > 0)
				{
					TextView itemResidueTimeText = (TextView) listLayout.getChildAt(i).findViewById(
							R.id.tv_residueTime);
					updateResidueTime(itemResidueTimeText, 2, embattleIds[i]);
				}
			}
		}
	}

	/**
	 * Hands each tick to timerHandler as message 4, so the work runs on the handler's looper
	 * thread rather than the scheduler's.
	 */
	@Override
	public void timerCall()
	{
		Message msg = timerHandler.obtainMessage();
		msg.what = 4;
		timerHandler.sendMessage(msg);
	}

	/**
	 * E.g. 15 becomes "15%"; no scaling is applied to the value.
	 */
	public String formatPercent(int value)
	{
		String temp = Integer.toString(value);
		return temp + "%";
	}

	/**
	 * The technology tab starts highlighted to match the initial currentTab of 1. Both tab buttons
	 * share one listener instance.
	 */
	public void initViews()
	{
		TechnologyTabClickListener listener = new TechnologyTabClickListener(this);
		technologyButton = (Button) findViewById(R.id.btn_technology);
		technologyButton.setTextColor(0xffffae00);
		technologyButton.setBackgroundResource(R.drawable.tag_rank_f);
		technologyButton.setOnClickListener(listener);
		embattleButton = (Button) findViewById(R.id.btn_embattle);
		embattleButton.setOnClickListener(listener);

		// 设置全局变量
		scrollView = (ScrollView) findViewById(R.id.sv_unionTech);
		listLayout = (LinearLayout) findViewById(R.id.ll_unionTech);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Finishes at once if the app state is not initialized. Otherwise the order is layout, views,
	 * the first list, the repeating task under the name uniontechupgrade, observer registration,
	 * and then the queue request.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			finish();
			return;
		}

		setContentView(R.layout.layout_uniontechnology);

		((Button) findViewById(R.id.btn_help)).setOnClickListener(new TechnologyHelpListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new TechnologyCloseListener(this));
		initViews();

		this.refreshTechList();

		GameContext.getInstance().getScheduler().schedule("uniontechupgrade", new CityTimerTask(this),
				1000, 1000);
		// register the handlers
		RequestSender.addObserver(this);
		
		// The reply to this request comes back in socketHandleMsg with arg1 2042 and is handled by
		// onQueueUpdate.
		RequestSender.sendAllianceQueue(2042, 1);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels by the same name used in onCreate and onActivityResult, so the repeating task
		// stops with the activity.
		GameContext.getInstance().getScheduler().cancel("uniontechupgrade");
	}

	/**
	 * Only upgrade-queue data triggers a rebuild. It returns false in every case, so
	 * socketHandleMsg never reports this message as handled.
	 */
	protected boolean onQueueUpdate(ProtoAlliance.AllianceQueue queueData, int errorCode)
	{
		if (queueData == null || errorCode != 0)
		{
			return false;
		}

		ProtoBasis.eQueueType type = queueData.getType();

		if (type != ProtoBasis.eQueueType.Q_UPGRADE)
		{
			return false;
		}
		
		if (currentTab == 1)
		{
			refreshTechList();
		}
		else if (currentTab == 2)
		{
			refreshEmbattleList();
		}

		return false;
	}
	
	/**
	 * Rebuilds the visible list on a valid pack and returns true whether or not the pack was
	 * valid.
	 */
	protected boolean onVarDatPackUpdate(ProtoAlliance.AllianceVarDatPack datPack, int errorCode)
	{
		if (datPack == null || errorCode != 0)
		{
			return true;
		}
		
		if (currentTab == 1)
		{
			refreshTechList();
		}
		else if (currentTab == 2)
		{
			refreshEmbattleList();
		}
		
		return true;
	}
	/**
	 * Only RESULT_OK refreshes the current list and schedules the timer task again under the same
	 * name; other results do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode) {
		case RESULT_OK:
		{
			if (currentTab == 1)
			{
				refreshTechList();
			}
			else if (currentTab == 2)
			{
				refreshEmbattleList();
			}
			
			GameContext.getInstance().getScheduler().schedule("uniontechupgrade", new CityTimerTask(this),
					1000, 1000);
		}
			break;
		}
		return;
	}

	/**
	 * Back removes the observer before finishing so no more socket messages reach this activity;
	 * the key is still passed to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 按返回键
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For message 61442, arg1 is the command, arg2 the error code and obj the payload. Commands
	 * 2042 and 2043 update lists; every other command goes to unionActivityExit, after command
	 * 2501 first rebuilds for personnel changes.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean ok = false;
		switch (msg.what) {
		// response received
		case 61442:
			if (2042 == msg.arg1)
			{
				ok = onQueueUpdate((ProtoAlliance.AllianceQueue) msg.obj, msg.arg2);
			}
			else if (2043 == msg.arg1)
			{
				ok = onVarDatPackUpdate((ProtoAlliance.AllianceVarDatPack) msg.obj, msg.arg2);
			}
			else
			{
				if (2501 == msg.arg1)
				{
					onPersonnelChange((ProtoAlliance.PushPersonnelChange) msg.obj, msg.arg2);
				}
				unionActivityExit(msg);
			}
			break;
		default:
			break;
		}
		return ok;
	}
}
