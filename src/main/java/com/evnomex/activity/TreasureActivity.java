/*
 * Shows the player's backpack as a 10 by 7 grid of square cells sized to 90% of the screen width.
 * onCreate draws an empty grid, registers for network messages and requests the backpack. When a
 * reply with arg1 17 arrives, onPlayerInfo flattens treasures, chests, equipment and items into
 * treasureList, sorts it by expireTime and renders it. A stackable item with more than stackLimit
 * units spills over into the following cells. Results from screens started from here either redraw
 * from the cached inventory or request the backpack again from the server.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.Inventory;
import com.evnomex.game.AppState;
import com.evnomex.game.ItemData;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.ChestItem;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class TreasureActivity extends BaseActivity implements MessageHandler {
	// 表格共行数和列数
	private int rowCount = 10;
	/**
	 * At most rowCount × columnCount = 70 cells are drawn; entries beyond that are not shown.
	 */
	private int columnCount = 7;
	/**
	 * The 90-pixel defaults are replaced in onCreate by calcCellWidth before any grid is built.
	 */
	private int cellWidth = 90;
	private int cellHeight = 90;
	private double widthRatio = 0.9;

	// 玩家宝物列表
	private Inventory buildingInfo;
	/**
	 * List of TreasureEntry objects rebuilt by loadTreasureList; it is null until the first load,
	 * so getTreasureAt and findTreasureById need a load first.
	 */
	private List treasureList;

	public TreasureEntry getTreasureAt(int i) {
		// An index past the end gives null, which renderTreasureGrid uses to leave the remaining
		// cells empty.
		if (i < treasureList.size()) {
			return (TreasureEntry) treasureList.get(i);
		} else {
			return null;
		}
	}

	public TreasureEntry findTreasureById(long id) {
		// Linear scan that returns the first entry with a matching id, or null when none matches;
		// if two source lists share an id, the earlier entry wins.
		TreasureEntry entry = null;
		for (int i = 0; i < treasureList.size(); i++) {
			if (((TreasureEntry) treasureList.get(i)).id == id) {
				entry = (TreasureEntry) treasureList.get(i);
				break;
			}
		}
		return entry;
	}

	// 一格中最多显示的堆叠数量
	private GameContext gameData = GameContext.getInstance();
	/**
	 * Largest count shown in one cell; bigger stacks are split across cells in renderTreasureGrid.
	 * The value is 999 whether or not an inventory exists.
	 */
	private int stackLimit = gameData.getInventory() != null ? 999 : 999;

	// 宝物id的key
	String treasureIdKey = "treasureId";
	// 返回结果中的操作标记
	private String resultKey = null;
	// 从主界面的哪里进入该界面
	String gotoTarget = null;

	// 布置出空的表格
	public void fillGrid() {
		// Clears the container and fills it with rowCount rows of columnCount blank grid images,
		// shown as a placeholder while the backpack request is pending.
		LinearLayout table = (LinearLayout) findViewById(R.id.ll_building2);
		table.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < columnCount; j++) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(lp);
				image.setImageResource(R.drawable.grid);
				row.addView(image);
			}
			table.addView(row);
		}
	}

	// 计算格子边长, 让图标在横向基本占满屏幕
	private int calcCellWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		display.getHeight();
		int w = display.getWidth();

		// Divides 90% of the screen width among the columns; e.g. a 720-pixel display gives 720 ×
		// 0.9 / 7 = 92.57, truncated to 92.
		return (int) (w * this.widthRatio / this.columnCount);
	}

	// 将背包中各类物品都加入treasureList
	public void loadTreasureList(Inventory buildState) {
		// A new list is built on every call, so earlier entries are dropped rather than
		// duplicated.
		treasureList = new ArrayList();

		// Entries are added in source order (treasures, chests, equipment, items), and
		// sortTreasures reorders them afterwards.
		ArrayList treasures = buildState.treasures;
		int sz = treasures.size();
		for (int i = 0; i < sz; i++) {
			BuildingRecord t = (BuildingRecord) treasures.get(i);

			TreasureEntry entry = new TreasureEntry(this);
			entry.id = t.id;
			entry.type = t.type;
			entry.level = t.level;
			entry.count = t.amount;
			entry.expireTime = t.placeTime;
			entry.cfgNo = t.cfgNo;
			entry.name = t.name;
			entry.stackable = t.stackable;

			treasureList.add(entry);
		}

		ArrayList chests = buildState.chests;
		sz = chests.size();
		for (int i = 0; i < sz; i++) {
			ChestItem t = (ChestItem) chests.get(i);

			TreasureEntry entry = new TreasureEntry(this);
			entry.id = t.id;
			// Chests carry no type of their own and are all given type 6, which is outside the 1–5
			// range that renderTreasureGrid decorates with level and quality.
			entry.type = 6;
			entry.level = t.level;
			entry.expireTime = t.placeTime;
			entry.cfgNo = t.cfgNo; // config no
			entry.name = t.name; // name
			entry.stackable = t.stackable;
			entry.count = t.count; // '堆'宝箱的数目

			treasureList.add(entry);
		}

		ArrayList equipments = buildState.equipments;
		sz = equipments.size();
		for (int i = 0; i < sz; i++) {
			EquipmentData t = (EquipmentData) equipments.get(i);

			TreasureEntry entry = new TreasureEntry(this);
			// Equipment uses equipId as the id and its tier as the type, maps equipped onto the
			// stackable flag and sets no count; only this source supplies quality.
			entry.id = t.equipId;
			entry.type = t.tier;
			entry.level = t.level;
			entry.expireTime = t.placeTime;
			entry.cfgNo = t.cfgNo; // config no
			entry.name = t.name; // name
			entry.stackable = t.equipped;
			entry.quality = t.quality; // 品阶

			treasureList.add(entry);
		}

		ArrayList items = buildState.items;
		sz = items.size();
		for (int i = 0; i < sz; i++) {
			ItemData t = (ItemData) items.get(i);

			TreasureEntry entry = new TreasureEntry(this);
			entry.id = t.id;
			entry.count = t.amount; // 数目
			// Items map slot onto type and locked onto the stackable flag.
			entry.type = t.slot; // 类型
			entry.level = t.level;
			entry.expireTime = t.expireTime;
			entry.cfgNo = t.cfgNo;
			entry.name = t.name; // name
			entry.stackable = t.locked;

			treasureList.add(entry);
		}

	}

	// 用插入排序，按expireTime由小到大排序
	public void sortTreasures(List list) {
		// Insertion sort in place: each entry shifts left past all entries with a strictly larger
		// expireTime, so equal times keep their load order. E.g. times [5a, 2, 5b, 1] become [1,
		// 2, 5a, 5b].
		int sz = list.size();
		for (int i = 1; i < sz; i++) {
			TreasureEntry t = (TreasureEntry) list.get(i);
			long key = t.expireTime;
			int j = i - 1;
			while (j >= 0
					&& ((TreasureEntry) list.get(j)).expireTime > key) {
				list.set(j + 1, list.get(j));
				j--;
			}
			list.set(j + 1, t);
		}

	}

	// 实现MessageHandler接口
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		// Only arg1 17 messages are handled: a nonzero arg2 on 61441 means a failed send, 61442
		// carries the player-info answer and 61446 a timeout; anything else returns false.
		case 61441:
			if ((msg.arg2 != 0)
					&& (17 == msg.arg1)) {
				return netSendFail();
			}
			break;
		case 61442:
			if (17 == msg.arg1) {
				onPlayerInfo((ProtoPlayer.PlayerInfoAnswer) msg.obj);
				return true;
			} else {
				return false;
			}
		case 61446:
			if (17 == msg.arg1) {
				return netTimeout();
			}
			break;
		default:
			return false;
		}

		return false;
	}

	// 只有收到背包信息时有必要重新更新背包数据
	public boolean onPlayerInfo(ProtoPlayer.PlayerInfoAnswer answer) {
		// The waiting dialog is closed before the answer is checked, so it is dismissed on every
		// path.
		cancelNetDialog();

		if (answer == null) {
			return netSendFail();
		}
		if (answer.getErrCode() != ProtoBasis.eErrorCode.OK) {
			showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}

		// The answer is read only for its error code; the grid is rebuilt from buildingInfo, the
		// inventory object captured in onCreate or refreshTreasures.
		loadTreasureList(buildingInfo);
		sortTreasures(treasureList);
		renderTreasureGrid();

		return true;
	}

	public String intToString(int i) {
		return Integer.toString(i);
	}

	// 把treasureList中的物品填到表格中，数量超过stackLimit的物品分多格显示
	public void renderTreasureGrid() {
		// 布置出空的表格
		LinearLayout table = (LinearLayout) findViewById(R.id.ll_building2);
		table.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(cellWidth,
				cellHeight);
		// 当前物品剩余未显示的数量
		int branches = 0;
		// 当前物品在treasureList中的下标
		int entryIx = 0;

		// Walks the cells row by row with two counters: entryIx points at the current entry, and
		// branches holds how many of its units remain for further cells.
		for (int i = 0; i < rowCount; i++) {
			// 一行宝物，及数量标记
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < columnCount; j++) {
				View mrelativeLayout = getLayoutInflater().inflate(
						R.layout.treasure_sub, null);
				View iv_girdImg = mrelativeLayout
						.findViewById(R.id.gridImg);
				iv_girdImg.setLayoutParams(lp2);
				iv_girdImg.setBackgroundResource(R.drawable.grid);

				View iv_treasureImage = mrelativeLayout
						.findViewById(R.id.treasureImage);
				TextView tv_treasureLevel = (TextView) mrelativeLayout
						.findViewById(R.id.treasureLevel);
				iv_treasureImage.setLayoutParams(lp);
				// A branches value of 0 means a fresh entry starts in this cell; once entryIx
				// passes the end of the list, the cell stays an empty grid square.
				if (branches == 0) {
					TreasureEntry entry = getTreasureAt(entryIx);
					// 当没有更多宝物时，不显示
					if (entry != null) {
						mrelativeLayout.setTag(entry.id); // 按id进行索引，便于查找
						mrelativeLayout
								.setOnClickListener(new TreasureItemClickListener(
										this));
						int level = entry.level;
						int type = entry.type;
						// The item table lookup sits outside the try, so only a failure to find
						// the drawable falls back to market_default.
						String name = ConfigManager.getInstance().getItemTable(false).getItem(entry.cfgNo).iconName;
						try {
							int treasureimage = ResourceHelper
									.lookupResourceId(name);
							iv_treasureImage
									.setBackgroundResource(treasureimage);
						} catch (Exception e) {
							iv_treasureImage
									.setBackgroundResource(R.drawable.market_default);
							e.printStackTrace();
						}
						// Types 1 to 5 show '+level' and a quality frame; for a stackable entry of
						// these types, the count set below replaces the level text.
						if (type == 1 || type == 3 || type == 2 || type == 5
								|| type == 4) {
							tv_treasureLevel.setText("+" + intToString(level));
							LinearLayout.LayoutParams xlp = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							xlp.gravity = Gravity.TOP;
							xlp.rightMargin = getResources()
									.getDimensionPixelSize(
											R.dimen.margin_size);
							tv_treasureLevel.setLayoutParams(xlp);
							ImageView iv_quality = (ImageView) mrelativeLayout
									.findViewById(R.id.iv_qualityLevelEffect);
							iv_quality.setLayoutParams(lp2);
							int qualityLevelLogo = ResourceHelper
									.qualityIcon(entry.quality);
							iv_quality.setBackgroundResource(qualityLevelLogo);
						}
						// 可堆叠的物品显示数量
						if (entry.stackable) {
							int count = entry.count;
							// With stackLimit 999 and count 2500: 2500/999 is 2, so this cell
							// shows 999 and branches becomes 1501; the next cell shows 999 leaving
							// 502, and the third shows 502 and advances entryIx. A count of
							// exactly 999 shows 999, leaves branches at 0 and advances at once.
							if ((count / stackLimit) != 0) {// 数量超出'一堆'的范围
								tv_treasureLevel
										.setText(intToString(stackLimit));
								branches = count - stackLimit;
								if (branches == 0) {
									entryIx++;
								}
							} else {
								// Here count is below stackLimit, so count % stackLimit is just
								// count.
								tv_treasureLevel.setText(intToString(count
										% stackLimit));

								branches = 0;
								entryIx++;
							}
						} else {
							// A non-stackable entry always takes exactly one cell.
							entryIx++;
						}

					}
				} else {
					// Continuation cell for the same entry; it repeats the icon and click tag but
					// skips the level and quality decorations.
					TreasureEntry entry = getTreasureAt(entryIx);

					mrelativeLayout.setTag(entry.id); // 按id进行索引，便于查找
					mrelativeLayout
							.setOnClickListener(new TreasureItemClickListener(
									this));
					String name = ConfigManager.getInstance().getItemTable(false).getItem(entry.cfgNo).iconName;
					try {
						int treasureimage = ResourceHelper
								.lookupResourceId(name);
						iv_treasureImage.setBackgroundResource(treasureimage);
					} catch (Exception e) {
						iv_treasureImage
								.setBackgroundResource(R.drawable.market_default);
						e.printStackTrace();
					}

					// The same split is applied to the remaining units until fewer than stackLimit
					// are left.
					if ((branches / stackLimit) != 0) {// 超出'一堆'的范围

						tv_treasureLevel.setText(intToString(stackLimit));
						branches = branches - stackLimit;
						if (branches == 0)
							entryIx++;
					} else {
						tv_treasureLevel.setText(intToString(branches
								% stackLimit));

						branches = 0;
						entryIx++;
					}
				}
				row.addView(mrelativeLayout);
			}
			table.addView(row);
		}

		// The shop button listener is attached again on each render.
		Button buy = (Button) findViewById(R.id.treasureBuy);
		buy.setOnClickListener(new TreasureShopClickListener(this));
	}

	// 重新加载背包数据并更新display
	public void refreshTreasures() {
		// Unlike onPlayerInfo, this re-reads the inventory from GameContext before rebuilding,
		// with no network request.
		buildingInfo = gameData.getInventory();
		loadTreasureList(buildingInfo);
		sortTreasures(treasureList);
		renderTreasureGrid();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// RESULT_OK without data redraws from the local inventory; with data, only the
			// GOTO_REFRESH and RESULT_SOLD markers trigger a server refresh, and any other marker
			// leaves the grid as it is.
			if (data == null) {
				refreshTreasures();
			} else {
				resultKey = data.getStringExtra(IntentKeys.KEY_GOTO);

				if (IntentKeys.GOTO_REFRESH
						.equals(resultKey)
						|| IntentKeys.RESULT_SOLD
								.equals(resultKey)) {
					// The grid is blanked first so stale items are not shown while the backpack
					// request is pending; the reply redraws it through onPlayerInfo.
					fillGrid();

					RequestSender.sendGetKnapsack(
							gameData.getPlayerInfo().id);

					showNetDialog(getString(R.string.dataRequesting));
				}
			}
			break;
		default:
			break;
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
		setContentView(R.layout.layout_treasure);

		// 帮助按钮
		Button button = (Button) findViewById(R.id.btn_help);
		// 注册按钮的响应
		button.setOnClickListener(new TreasureHelpClickListener(this));

		// 关闭按钮
		button = (Button) findViewById(R.id.btn_close);
		// 注册按钮的响应
		button.setOnClickListener(new TreasureCloseListener(this));

		Intent intent = getIntent();
		// 可以明确为什么进入此界面
		gotoTarget = intent.getStringExtra("gotoKnapsack");

		// Cells are square and sized from the screen width, and they must be set before fillGrid
		// uses them.
		cellWidth = calcCellWidth();
		cellHeight = cellWidth;

		// buildingInfo is captured before the request is sent; onPlayerInfo later renders from
		// this same object.
		buildingInfo = gameData.getInventory();
		// Registering before the request is sent lets the reply be routed to this screen.
		RequestSender.addObserver(this);

		// 布置空表格
		fillGrid();

		RequestSender.sendGetKnapsack(gameData.getPlayerInfo().id);

		showNetDialog(getString(R.string.dataRequesting));
	}

	@Override
	protected void onDestroy() {
		// Also unregisters on destroy, which covers exits that do not go through the back key.
		RequestSender.removeObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			RequestSender.removeObserver(this);
			// Entering with gotoKnapsack equal to KNAPSACK makes back report RESULT_OK; any other
			// entry reports RESULT_CANCELED.
			if (IntentKeys.KNAPSACK
					.equals(gotoTarget)) {
				setResult(Activity.RESULT_OK, null);
			} else {
				setResult(Activity.RESULT_CANCELED, null);
			}
			finish();
		}
		}
		return super.onKeyDown(keyCode, event);
	}
}
