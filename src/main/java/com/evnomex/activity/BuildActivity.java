/*
 * Shows the building types that can be placed on one city slot and, once the server confirms a
 * build, records the new building and returns its id to the caller. onCreate reads a BuildingInfo
 * from the intent, fills the list through populateBuildings and registers the activity with
 * RequestSender. Network replies then arrive through socketHandleMsg. On a successful answer,
 * handleBuildAnswer builds the BuildingInfo tree, pushes the reported resources into the shared
 * "generateres" scheduler task and adds the building to the city. It then unregisters the activity
 * and finishes with RESULT_OK. Both populateBuildings and checkResources compare level-1 costs
 * from getBuildCost with a snapshot read from that same task.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import engine.util.EventQueue;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingTable;
import com.evnomex.data.table.DefenseStats;
import com.evnomex.game.AppState;
import com.evnomex.game.LeaderData;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class BuildActivity extends BaseActivity implements MessageHandler {

	/**
	 * 获取造价
	 */
	protected ResourceAmount getBuildCost(int btype, int lv) {
		// The cost stays null for type 8 (market), type 12 (hidden room) and any type not listed,
		// so callers must handle a null result.
		ResourceAmount cost = null;
		//兵营
		if (13 == btype) {
			// Each branch takes the type's cost table from ConfigManager and reads the entry keyed
			// by level.
			cost = ConfigManager.getInstance().getBarracksCostTable(false).get(lv);
		}
		//农场
		else if (4 == btype) {
			cost = ConfigManager.getInstance().getGrangeCostTable(false).get(lv);
		}
		//民房
		else if (5 == btype) {
			cost = ConfigManager.getInstance().getResidenceCostTable(false).get(lv);
		}
		//仓库
		else if (6 == btype) {
			cost = ConfigManager.getInstance().getStoreUpgradeCosts(false).get(lv);
		}
		//地窖
		else if (7 == btype) {
			cost = ConfigManager.getInstance().getCellarUpgradeCosts(false).get(lv);
		}
		//市集
		else if (8 == btype) {
			// 不计算造价
		}
		//活动中心
		else if (9 == btype) {
			cost = ConfigManager.getInstance().getAcademyCostTable(false).get(lv);
		}
		//密室
		else if (12 == btype) {
			// 不计算造价
		}
		//木材
		else if (1 == btype) {
			cost = ConfigManager.getInstance().getLumbermillCostTable(false).get(lv);
		}
		//采石场
		else if (2 == btype) {
			cost = ConfigManager.getInstance().getQuarryCostTable(false).get(lv);
		}
		//铸造场
		else if (3 == btype) {
			cost = ConfigManager.getInstance().getSmeltryCostTable(false).get(1);
		}
		//陷阱
		else if (16 == btype) {
			cost = ConfigManager.getInstance().getTrapCost(false).get(lv);
		}
		//箭塔
		else if (15 == btype) {
			cost = ConfigManager.getInstance().getArrowTowerCost(false).get(lv);
		}

		return cost;
	}

	/**
	 * 显示建筑信息
	 */
	protected void populateBuildings() {
		// The list comes from the BuildingInfo passed in the intent; if it is null, no rows are
		// added and the layout stays empty.
		EventQueue queue = buildingInfo.buildableTypes;
		if (null == queue)
			return;

		// A single listener serves every row; each shown button later gets its building type as
		// its view id.
		BuildClickListener mclick = new BuildClickListener(this);
		LinearLayout line = (LinearLayout) findViewById(R.id.ll_building);
		BuildingTable tbl = ConfigManager.getInstance().getBuildingTable(false);
		ResourceAmount cost = null;
		// Each entry in the queue becomes one inflated row appended to ll_building, in queue
		// order.
		for (int i = 0; i < queue.size; i++) {
			int btype = queue.get(i);
			cost = null;

			LayoutInflater inflater = getLayoutInflater();
			View view;
			// Types 15 and 16 use the defence layout, which also shows the level-1 combat stats.
			if ((15 == btype)
					|| (16 == btype)) {
				view = inflater.inflate(R.layout.builddefence_item, null);
				DefenseStats defence = null;
				if (15 == btype) {
					defence = ConfigManager.getInstance().getArrowTowerLevels(false).getStats(1);
				} else {
					defence = ConfigManager.getInstance().getTrapLevels(false).getStats(1);
				}

				// If no level-1 stats exist, the four stat fields keep whatever the layout
				// defines.
				if (null != defence) {
					((TextView) view.findViewById(R.id.tv_attack))
							.setText(Integer.toString(defence.attack));
					((TextView) view.findViewById(R.id.tv_life))
							.setText(Integer.toString(defence.life));
					((TextView) view.findViewById(R.id.tv_defense))
							.setText(Integer.toString(defence.defense));
					((TextView) view.findViewById(R.id.tv_attackdis))
							.setText(Integer.toString(defence.attackRange));
				}
			} else {
				view = inflater.inflate(R.layout.build_item, null);
			}

			ImageView bimgview = (ImageView) view
					.findViewById(R.id.iv_buildingimg);
			TextView tv_bname = (TextView) view
					.findViewById(R.id.tv_buildingname);
			TextView tv_bdesc = (TextView) view
					.findViewById(R.id.tv_buildingdesc);

			TextView tv_wood = (TextView) view.findViewById(R.id.tv_wood);
			TextView tv_grain = (TextView) view.findViewById(R.id.tv_grain);
			TextView tv_stone = (TextView) view.findViewById(R.id.tv_stone);
			TextView tv_iron = (TextView) view.findViewById(R.id.tv_iron);
			TextView tv_coppercash = (TextView) view
					.findViewById(R.id.tv_coppercash);
			TextView tv_person = (TextView) view.findViewById(R.id.tv_person);

			Button btn_build = (Button) view.findViewById(R.id.btn_build);
			// 根据相应资源进行过滤
			ResourceSyncThread res2sysc = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount rAmount = new ResourceAmount();
			res2sysc.readCurrent(rAmount);
			// The build button is removed when the level-1 cost is not covered. Only visible
			// buttons get the listener, and setId(btype) lets the listener tell which type was
			// tapped.
			if (!rAmount.isEnough(getBuildCost(btype, 1))) {
				btn_build.setVisibility(View.GONE);
			} else {
				btn_build.setVisibility(View.VISIBLE);
				btn_build.setOnClickListener(mclick);
				btn_build.setId(btype);
			}
			// The name and description come from the building table entry for this type, which is
			// dereferenced without a null check.
			BuildingConfig bcfg = tbl.get(btype);

			tv_bdesc.setText(bcfg.description);
			tv_bname.setText(bcfg.name);

			// 获取建筑的资源价格
			if (13 == btype) {
				bimgview.setImageResource(R.drawable.s_barracks);
				cost = getBuildCost(13, 1);
			} else if (4 == btype) {
				bimgview.setImageResource(R.drawable.s_farmland);
				cost = getBuildCost(4, 1);
			} else if (5 == btype) {
				bimgview.setImageResource(R.drawable.s_dwellings);
				cost = getBuildCost(5, 1);
			} else if (6 == btype) {
				bimgview.setImageResource(R.drawable.s_storage);
				cost = getBuildCost(6, 1);
			} else if (7 == btype) {
				bimgview.setImageResource(R.drawable.s_cellarage);
				cost = getBuildCost(7, 1);
			} else if (8 == btype) {
				bimgview.setImageResource(R.drawable.s_market);
			} else if (9 == btype) {
				bimgview.setImageResource(R.drawable.s_aocl);
				cost = getBuildCost(9, 1);
			} else if (12 == btype) {
				bimgview.setImageResource(R.drawable.s_hiddendoor);
			} else if (1 == btype) {
				bimgview.setImageResource(R.drawable.s_timbermill);
				cost = getBuildCost(1, 1);
			} else if (2 == btype) {
				bimgview.setImageResource(R.drawable.s_quarry);
				cost = getBuildCost(2, 1);
			} else if (3 == btype) {
				bimgview.setImageResource(R.drawable.s_smeltery);
				cost = getBuildCost(3, 1);
			} else if (16 == btype) {
				bimgview.setImageResource(R.drawable.s_trap);
				cost = getBuildCost(16, 1);
			} else if (15 == btype) {
				bimgview.setImageResource(R.drawable.s_arrowtower);
				cost = getBuildCost(15, 1);
			}

			// Each figure is cast to int for display and coloured ColorLack when the current
			// amount is lower. For example, with 300 wood against a cost of 500, the row shows
			// "500" in the lack colour.
			if (null != cost) {
				tv_wood.setText(Integer.toString((int) cost.wood));
				if (rAmount.wood < cost.wood) {
					tv_wood.setTextColor(getResources().getColor(R.color.ColorLack));
				}
				
				tv_grain.setText(Integer.toString((int) cost.food));
				if (rAmount.food < cost.food) {
					tv_grain.setTextColor(getResources().getColor(R.color.ColorLack));
				}
				
				tv_stone.setText(Integer.toString((int) cost.stone));
				if (rAmount.stone < cost.stone) {
					tv_stone.setTextColor(getResources().getColor(R.color.ColorLack));
				}
				
				tv_iron.setText(Integer.toString((int) cost.iron));
				if (rAmount.iron < cost.iron) {
					tv_iron.setTextColor(getResources().getColor(R.color.ColorLack));
				}
				
				tv_coppercash.setText(Integer.toString((int) cost.copper));
				if (rAmount.copper < cost.copper) {
					tv_coppercash.setTextColor(getResources().getColor(R.color.ColorLack));
				}
				
				tv_person.setText(Integer.toString((int) cost.population));
				if (rAmount.population < cost.population) {
					tv_person.setTextColor(getResources().getColor(R.color.ColorLack));
				}
			}

			line.addView(view);
		}
	}

	// 更新资源
	protected void updateResources(ProtoPlayer.BuildAnswer response) {
		// Copies the server's reputation onto the leader data when it exists, then rebuilds rates
		// and amounts from the answer.
		LeaderData mil = GameContext.getInstance().getLeaderData();
		ResourceSyncThread res2sysc = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount current = new ResourceAmount();
		// Rates and amounts start at their defaults, so any resource type missing from the answer
		// keeps that value.
		ResourceRate percent = new ResourceRate();
		
		if (mil != null) {
			mil.reputation = response.getReputation();
		}
		
		// Each yield is scaled by 1000 before it is stored; a yield of 0.5 becomes 500. Copper is
		// checked in a separate if and computed in double before the cast back to float.
		for (int i = 0; i < response.getResProductCount(); i++) {
			ProtoPlayer.Productivity resR = response.getResProduct(i);
			if (resR.getType() == eResType.FOOD) {
				percent.food = resR.getYield() * 1000.0F;
			} else if (resR.getType() == eResType.IRON) {
				percent.iron = resR.getYield() * 1000.0F;
			} else if (resR.getType() == eResType.POPULATION) {
				percent.population = resR.getYield() * 1000.0F;
			} else if (resR.getType() == eResType.STONE) {
				percent.stone = resR.getYield() * 1000.0F;
			} else if (resR.getType() == eResType.WOOD) {
				percent.wood = resR.getYield() * 1000.0F;
			}
			if (resR.getType() == eResType.COPPER) {
				percent.copper = (float) (resR.getYield() * 1000.0);
			}
		}

		// Unlike the rates, the amounts also include gold.
		for (int j = 0; j < response.getResAmountCount(); j++) {
			ResAmount amount = response.getResAmount(j);
			if (eResType.COPPER == amount.getType()) {
				current.copper = amount.getAmount();
			} else if (eResType.FOOD == amount.getType()) {
				current.food = amount.getAmount();
			} else if (eResType.GOLD == amount.getType()) {
				current.gold = amount.getAmount();
			} else if (eResType.IRON == amount.getType()) {
				current.iron = amount.getAmount();
			} else if (eResType.POPULATION == amount.getType()) {
				current.population = amount.getAmount();
			} else if (eResType.STONE == amount.getType()) {
				current.stone = amount.getAmount();
			} else if (eResType.WOOD == amount.getType()) {
				current.wood = amount.getAmount();
			}
		}

		// Passes the server-reported amounts to the resource task first, then its production
		// rates.
		res2sysc.refund(current);
		res2sysc.addIncoming(percent);
	}

	protected boolean handleBuildAnswer(ProtoPlayer.BuildAnswer response,
			int errorcode) {
		// The network dialog is dismissed before either outcome.
		cancelNetDialog();
		// On a null answer or a non-zero code, only an error dialog is shown; the activity stays
		// open and stays registered as an observer.
		if ((null == response) || (0 != errorcode)) {
			showErrorDialog(errorcode);
		} else {
			BuildingInfo binfo = new BuildingInfo();
			ProtoPlayer.Building building = response.getBuilding();
			binfo.id = building.getId();
			// The protocol enum is stored as its numeric value so it matches the int type codes
			// used elsewhere.
			binfo.type = building.getType().getNumber();
			// The position comes from the slot passed in the intent, not from the answer.
			binfo.posX = buildingInfo.posX;
			binfo.level = building.getLevel();

			// 逐个构建子建筑
			if ((1 == binfo.type)
					|| (5 == binfo.type)
					|| (2 == binfo.type)
					|| (4 == binfo.type)
					|| (3 == binfo.type)) {
				for (int i = 0; i < building.getSubBuildingIdCount(); i++) {
					long subid = building.getSubBuildingId(i);
					BuildingInfo sub = new BuildingInfo();
					sub.parent = binfo;
					sub.id = subid;
					sub.level = binfo.level;
					sub.type = binfo.type;
					sub.posX = binfo.posX;

					binfo.addSubBuilding(sub);
				}
			}

			// 记录活动中心、密室建筑
			if (9 == binfo.type) {
				CityBuildingIds.academyBuildingId = binfo.id;
			}

			if (12 == binfo.type) {
				CityBuildingIds.hiddenDoorId = binfo.id;
			}

			if (13 == binfo.type) {
				CityBuildingIds.barracksId = binfo.id;
			}
			
			if (16 == binfo.type) {
				CityBuildingIds.trapIds.add(binfo.id);
			}
			
			if (15 == binfo.type) {
				CityBuildingIds.arrowTowerIds.add(binfo.id);
			}

			// 更新资源
			updateResources(response);
			// 加入缓存中
			GameContext.getInstance().getCity().addBuilding(binfo);

			// 完成这个欢快的过程吧
			RequestSender.removeObserver(this);
			Intent data = new Intent();
			data.putExtra("buildingid", binfo.id);
			setResult(RESULT_OK, data);
			this.finish();
		}
		// Returns false on both paths, matching the other handlers in socketHandleMsg.
		return false;
	}

	//检测资源是否足够
	protected boolean checkResources() {
		// Shows a long toast and returns false when the current snapshot cannot cover the level-1
		// cost of buildingType.
		boolean greaterEnough = true;
		ResourceSyncThread res2sysc = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");

		ResourceAmount rAmount = new ResourceAmount();
		res2sysc.readCurrent(rAmount);

		if (!rAmount.isEnough(getBuildCost(buildingType, 1))) {
			Toast.makeText(this, getString(R.string.resourceLackTip),
					Toast.LENGTH_LONG).show();
			greaterEnough = false;
		}

		return greaterEnough;
	}

	// 建筑信息
	BuildingInfo buildingInfo;
	/**
	 * Building type checked by checkResources; it starts at 0.
	 */
	int buildingType = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state, the activity closes before any layout is set, so no rows
		// are built and no observer is registered.
		if (!AppState.initialized) {
			this.finish();
			return;
		}
		
		Intent intent = getIntent();
		// The extra key "buildindinfo" must match exactly the key the launching code uses.
		buildingInfo = (BuildingInfo) intent.getSerializableExtra("buildindinfo");
		setContentView(R.layout.layout_build);
		
		Button btn_help = (Button) findViewById(R.id.btn_help);
		// 处理帮助信息
		btn_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Button btn_close = (Button) findViewById(R.id.btn_close);
		//处理关闭事件
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuildActivity.this.setResult(RESULT_CANCELED);
				BuildActivity.this.finish();
			}
		});
		// Rows are built before the activity registers for network messages.
		populateBuildings();
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key marks the result as cancelled and unregisters the activity, then lets the
		// default handling process the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_CANCELED, null);

			RequestSender.removeObserver(this);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only messages with arg1 equal to 10 are handled. 61441 with a non-zero arg2 means the
		// send failed; 61442 carries a BuildAnswer in obj with the error code in arg2; 61446 means
		// a timeout. Every other message returns false.
		switch (msg.what) {
		case 61441:
			if (msg.arg2 != 0) {
				if (10 == msg.arg1) {
					return netSendFail();
				}
			}
			break;
		case 61442:
			if (10 == msg.arg1) {
				return handleBuildAnswer((ProtoPlayer.BuildAnswer) msg.obj,
						msg.arg2);
			}
			break;
		case 61446:
			if (10 == msg.arg1) {
				return netTimeout();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
