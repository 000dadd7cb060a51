/*
 * Shows a paged market of consigned goods, with one tab per goods category, and buys from it. It
 * works for the player, or, when the launching intent sets "isalliance", for the alliance with
 * only the four resource tabs. Selecting a tab resets the list and paging state and sends a goods
 * request. Answers arrive through socketHandleMsg and are routed by their type flags to a handler
 * that checks them against the current tab, then merged into goodsList without duplicate consign
 * ids. A purchase answer empties the list, requests page 0 again, credits the bought goods locally
 * and asks the server for fresh data. The activity registers as a RequestSender observer in
 * onCreate and onResume, and removes itself on pause, stop, destroy, the back key and the
 * personnel-change exit.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.ItemConfigTable;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.Inventory;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.ResourceStock;
import com.evnomex.gameview.BuyDialog;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * @description 交易行交易界面
 */
public class BuySubActivity extends BaseActivity implements MessageHandler{
	private ListView marketList;
	private LinearLayout detailLayout;
	/**
	 * The tab whose category is shown; null until the first selectTab, and requestGoods sends
	 * nothing while it is null.
	 */
	Button currentTab;
	private Button grainTab;//粮食Tab按钮
	private Button ironTab;//铁矿Tab按钮
	private Button stoneTab;//石材Tab按钮
	private Button woodTab;//木材Tab按钮
	private Button treasureTab;//宝物
	private Button horseTab;	//战马tab
	private Button bookTab;		//兵书tab
	private Button corseletTab;	//盔甲tab
	private Button knifeTab;	//刀剑tab
	private Button jadeTab;	//玉佩tab
	private Button boxTab;		//宝箱tab
	private Button keyTab;		//钥匙tab
	private Button strengthenStoneTab;//强化石
	/**
	 * Replaced by a new instance on every showDetailDialog call.
	 */
	private BuyDialog dialog;
	/**
	 * Page number of the last accepted answer; -1 means nothing is loaded yet, so requestGoods
	 * asks for page 0.
	 */
	private int curPage = -1;//当前展示页码
	/**
	 * Copied from the last accepted answer's haveNext flag; once false, requestGoods sends nothing
	 * until clearGoods sets it back to true.
	 */
	private boolean hasNextPage = true;//是否有下一页
	/**
	 * Read from the "isalliance" intent extra in onCreate; chooses alliance or player copper,
	 * limits the tabs to the resource ones and enables unionActivityExit for pushed messages.
	 */
	boolean isAlliance = false;
	/**
	 * Rows behind the adapter, in arrival order, kept unique by consign id through addGoods.
	 */
	ArrayList<ProtoPlayer.Commodity> goodsList = new ArrayList<ProtoPlayer.Commodity>();
	private int goodsOffset = 0;//请求货物的偏移量
	CommodityAdapter adapter;
	BuyClickListener refreshTask;
	/**
	 * Read by both trade-result handlers to credit the bought goods locally; while it is null they
	 * only reset the list and request server data.
	 */
	ProtoPlayer.Commodity selectedGoods = null;
	/**
	 * Shows the name of the item chosen for the detail filter, coloured by its quality.
	 */
	Button detailButton;
	/**
	 * Set by selectTab to 1 through 9 for the knife, book, corselet, horse, jade, box, key,
	 * strengthen stone and treasure tabs; passed to BuyDialog.create and matched against
	 * ItemConfig.type. The four resource tabs leave it unchanged.
	 */
	private int tabType = 0;
	/**
	 * Config number of the item chosen for the detail filter; sent as the request's cfgNo while
	 * the detail row is visible.
	 */
	int selectedCfgNo = 0;
	/**
	 * Leaves the screen only in alliance mode and only when the push arrived without error. The
	 * observer is removed first so no further messages reach the finishing activity, then result
	 * code 0 is set.
	 */
	private void handlePersonnelChange(ProtoAlliance.PushPersonnelChange msg, int errorCode)
	{
		if (msg != null && errorCode == 0){
			if (isAlliance){
				RequestSender.removeObserver(this);
				this.setResult(0, null);
				this.finish();
			}
		}
	}
	
	
	/**
	 * Linear scan on consign id, so an answer that repeats a row already listed, such as an
	 * overlapping page, adds nothing; the cost grows with the list size.
	 */
	private void addGoods(ProtoPlayer.Commodity goods)
	{
		for (int i=0;i< this.goodsList.size();i++)
		{
			ProtoPlayer.Commodity curGoods=this.goodsList.get(i);
			
			if (curGoods.getConsignId()==goods.getConsignId())
			{
				// it is already there
				Log.e("zeno", "this good is exist");
				return;
			}
		}
		
		this.goodsList.add(goods);
	}

	
	/**
	 * Reached from socketHandleMsg when arg1 is 2031. On success it empties the list and
	 * re-requests page 0, adds the first resource entry of selectedGoods to the alliance resource
	 * manager, and sends an AL_GET_VAR_DAT command. On error it only shows the error dialog.
	 * Returns whether the answer succeeded.
	 */
	private boolean handleTradeResult(ProtoBasis.CommonAnswer answer, int errorCode)
	{
		boolean isSucc = false;
		// The progress dialog is dismissed before either branch, so it does not stay up after an
		// error.
		this.cancelNetDialog();
		if (answer != null && errorCode == 0) {
			//clear goods
			this.clearGoods();
			this.adapter.notifyDataSetChanged();
			
			// clearGoods has just reset curPage to -1 and hasNextPage to true, so this asks for
			// page 0 of the current tab.
			this.requestGoods();
			
			if (this.selectedGoods != null){
				if (ProtoBasis.eTradableMaterial.TM_RES == this.selectedGoods.getType()){
					ResourceManager buildState = GameContext.getInstance().getAllianceResources();
					ResourceAmount gainAmount = new ResourceAmount();
					// Only the first resource entry is credited; a type other than food, iron,
					// stone or wood leaves gainAmount as constructed.
					ProtoBasis.ResAmount resAmount = selectedGoods.getRes(0);
					if (resAmount.getType() == ProtoBasis.eResType.FOOD){
						gainAmount.food = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.IRON){
						gainAmount.iron = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.STONE){
						gainAmount.stone = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.WOOD){
						gainAmount.wood = resAmount.getAmount();
					}
					buildState.addResources(gainAmount);
					
				}
			}
			
			ProtoBasis.Instruction.Builder instruction = ProtoBasis.Instruction.newBuilder();
			instruction.setCmd(ProtoBasis.eCommand.AL_GET_VAR_DAT);
			ProtoBasis.CommonReq.Builder cmdReq = ProtoBasis.CommonReq.newBuilder();
			cmdReq.setCmd(instruction);
			RequestSender.sendCommonReq(cmdReq.build());
			isSucc = true;
		}
		else{
			this.showErrorDialog(errorCode);
		}
		
		return isSucc;
	}
	
	/**
	 * Reached when arg1 is 61. It does the same list reset and re-request as handleTradeResult,
	 * but credits the player instead. Resources go to the "generateres" sync thread, and
	 * equipment, chests and treasure go to the inventory. It then sends a sync request for corps,
	 * level, production, resources and reputation of the current city.
	 */
	private boolean handleAllianceTradeResult(ProtoBasis.CommonAnswer answer, int errorCode)
	{
		boolean isSucc = false;
		this.cancelNetDialog();
		if (answer != null && errorCode == 0) {
			//clear goods
			this.clearGoods();
			this.adapter.notifyDataSetChanged();
			
			this.requestGoods();
			
			if (this.selectedGoods!=null){
				Inventory buildState = GameContext.getInstance().getInventory();
				if (ProtoBasis.eTradableMaterial.TM_RES == this.selectedGoods.getType()){
					ResourceSyncThread syncThread = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
					ResourceAmount gainAmount = new ResourceAmount();
					ProtoBasis.ResAmount resAmount = selectedGoods.getRes(0);
					if (resAmount.getType() == ProtoBasis.eResType.FOOD){
						gainAmount.food = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.IRON){
						gainAmount.iron = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.STONE){
						gainAmount.stone = resAmount.getAmount();
					}else if (resAmount.getType() == ProtoBasis.eResType.WOOD){
						gainAmount.wood = resAmount.getAmount();
					}
					syncThread.gainCurrent(gainAmount);
				}else if (ProtoBasis.eTradableMaterial.TM_EQUIPMENT == this.selectedGoods.getType()){
					buildState.loadEquipment(selectedGoods.getEquips());
				}else if (ProtoBasis.eTradableMaterial.TM_TRESURE_CHEST == this.selectedGoods.getType()){
					buildState.addChest(selectedGoods.getChest());
				}else if (ProtoBasis.eTradableMaterial.TM_TRESURE == this.selectedGoods.getType()){
					// The treasure is rebuilt with the commodity's sales volume as its amount, so
					// the inventory gains the quantity of this listing rather than the embedded
					// treasure's amount; id, cfgNo, place time and level are copied over.
					ProtoPlayer.Treasure tempTreasure = selectedGoods.getTreasure();
					ProtoPlayer.Treasure.Builder onlyTreasure = ProtoPlayer.Treasure.newBuilder();
					onlyTreasure.setId(tempTreasure.getId());
					onlyTreasure.setCfgNo(tempTreasure.getCfgNo());
					onlyTreasure.setAmount(selectedGoods.getSalesVolume());
					onlyTreasure.setPlaceTime(tempTreasure.getPlaceTime());
					onlyTreasure.setLevel(tempTreasure.getLevel());
					buildState.addTreasure(onlyTreasure.build());
				}
			}
			
			//刷新君主数据
			City city = GameContext.getInstance().getCity();
			ProtoPlayer.VarDatPackReq.Builder varDatPackReq = ProtoPlayer.VarDatPackReq.newBuilder();
			varDatPackReq.setCityId(city.cityId);
			ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction.newBuilder();
			cmd.setCmd(ProtoBasis.eCommand.SYNC_STH);
			varDatPackReq.setCmd(cmd);
			varDatPackReq.setSyncCorps(true);
			varDatPackReq.setSyncPlayerLevel(true);
			varDatPackReq.setSyncProd(true);
			varDatPackReq.setSyncRes(true);
			varDatPackReq.setSyncReputation(true);
			// socketHandleMsg calls refreshCopperNum for a 61442 message whose arg1 is 82, the
			// same number passed here.
			RequestSender.sendVarDatPack(varDatPackReq.build(), 82);
			
			isSucc = true;
		}
		else{
			this.showErrorDialog(errorCode);
		}
		
		return isSucc;
	}
	
	/**
	 * Alliance copper is read from a snapshot copied out of the alliance resource manager, and
	 * player copper from the "generateres" sync thread; either value is cast to int, which drops
	 * any fraction.
	 */
	private void refreshCopperNum(){
		TextView copperViews = (TextView) findViewById(R.id.tv_coppernum);
		if (isAlliance
				){//刷新联盟铜钱数目
			ResourceStock mapStorage = new ResourceStock();
			ResourceManager mapState = GameContext.getInstance().getAllianceResources();
			mapState.copyTo(mapStorage);
			copperViews.setText(Integer.toString((int)mapStorage.copper));
		}else {//刷新玩家铜钱数目
			ResourceSyncThread syncThread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount cur = new ResourceAmount();
			syncThread.readCurrent(cur);
			copperViews.setText(Integer.toString((int)cur.copper));
		}
	}
	/**
	 * Besides emptying the list, resets paging so the next requestGoods starts again at page 0
	 * with hasNextPage true.
	 */
	protected void clearGoods()
	{
		this.goodsList.clear();
		this.adapter.notifyDataSetChanged();
		
		this.curPage = -1;
		this.hasNextPage = true;
		this.goodsOffset = 0;
	}
	
	/**
	 * Does nothing when btn is already the current tab. Otherwise the old tab gets its plain
	 * background and the new tab its focused one. The detail row is hidden for resource tabs, and
	 * shown with a tabType for item tabs. Then the list is reset and the first page requested.
	 */
	protected void selectTab(Button btn) {
		if (this.currentTab != btn) {
			if (this.currentTab != null) {
				if (this.currentTab.getId() == R.id.btn_tabgrain) {
					this.currentTab.setBackgroundResource(R.drawable.tab_grain);
				} else if (this.currentTab.getId() == R.id.btn_tabiron) {
					this.currentTab.setBackgroundResource(R.drawable.tab_iron);
				} else if (this.currentTab.getId() == R.id.btn_tabstone) {
					this.currentTab.setBackgroundResource(R.drawable.tab_stone);
				} else if (this.currentTab.getId() == R.id.btn_tabwood) {
					this.currentTab.setBackgroundResource(R.drawable.tab_wood);
				}
				else if (this.currentTab.getId() == R.id.btn_tabknife) {
					this.currentTab.setBackgroundResource(R.drawable.tab_knife);
				}
				else if (this.currentTab.getId() == R.id.btn_tabbook) {
					this.currentTab.setBackgroundResource(R.drawable.tab_book);
				}
				else if (this.currentTab.getId() == R.id.btn_tabcorselet) {
					this.currentTab.setBackgroundResource(R.drawable.tab_corselet);
				}
				else if (this.currentTab.getId() == R.id.btn_tabhorse) {
					this.currentTab.setBackgroundResource(R.drawable.tab_horse);
				}
				else if (this.currentTab.getId() == R.id.btn_tabjade) {
					this.currentTab.setBackgroundResource(R.drawable.tab_jade);
				}
				else if (this.currentTab.getId() == R.id.btn_tabbox) {
					this.currentTab.setBackgroundResource(R.drawable.tab_box);
				}
				else if (this.currentTab.getId() == R.id.btn_tabkey) {
					this.currentTab.setBackgroundResource(R.drawable.tab_key);
				}
				else if (this.currentTab.getId() == R.id.btn_tabstrengthenstone) {
					this.currentTab.setBackgroundResource(R.drawable.tab_strenthenstone);
				}
				else if (this.currentTab.getId() == R.id.btn_tabtreasure) {
					this.currentTab.setBackgroundResource(R.drawable.tab_treasure);
				}
			}
			if (btn.getId() == R.id.btn_tabgrain) {
				this.grainTab.setBackgroundResource(R.drawable.tab_grainf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.GONE);
			} else if (btn.getId() == R.id.btn_tabiron) {
				this.ironTab.setBackgroundResource(R.drawable.tab_ironf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.GONE);
			} else if (btn.getId() == R.id.btn_tabstone) {
				this.stoneTab.setBackgroundResource(R.drawable.tab_stonef);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.GONE);
			} else if (btn.getId() == R.id.btn_tabwood) {
				this.woodTab.setBackgroundResource(R.drawable.tab_woodf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.GONE);
			}
			else if (btn.getId() == R.id.btn_tabknife){
				this.knifeTab.setBackgroundResource(R.drawable.tab_knifef);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 1;
			}
			else if (btn.getId() == R.id.btn_tabbook){
				this.bookTab.setBackgroundResource(R.drawable.tab_bookf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 2;
			}
			else if (btn.getId() == R.id.btn_tabcorselet){
				this.corseletTab.setBackgroundResource(R.drawable.tab_corseletf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 3;
			}
			else if (btn.getId() == R.id.btn_tabhorse){
				this.horseTab.setBackgroundResource(R.drawable.tab_horsef);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 4;
			}
			else if (btn.getId() == R.id.btn_tabjade){
				this.jadeTab.setBackgroundResource(R.drawable.tab_jadef);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 5;
			}
			else if (btn.getId() == R.id.btn_tabbox){
				this.boxTab.setBackgroundResource(R.drawable.tab_boxf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 6;
			}
			else if (btn.getId() == R.id.btn_tabkey){
				this.keyTab.setBackgroundResource(R.drawable.tab_keyf);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 7;
			}
			else if (btn.getId() == R.id.btn_tabstrengthenstone){
				this.strengthenStoneTab.setBackgroundResource(R.drawable.tab_strenthenstonef);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 8;
			}
			else if (btn.getId() == R.id.btn_tabtreasure){
				this.treasureTab.setBackgroundResource(R.drawable.tab_treasuref);
				this.currentTab = btn;
				this.detailLayout.setVisibility(View.VISIBLE);
				tabType = 9;
			}
			this.clearGoods();
			this.adapter.notifyDataSetChanged();
			// For item tabs, the first entry in the item table with a matching type becomes the
			// default detail choice. For example, the knife tab sets tabType 1, and the first
			// ItemConfig with type 1 supplies selectedCfgNo and the button text. If the lookup by
			// cfgNo finds it, it also supplies the quality colour. If no entry matches, the
			// previous selectedCfgNo and text remain.
			if (detailLayout.getVisibility() == View.VISIBLE){
				ItemConfigTable Items = ConfigManager.getInstance().getItemTable(
						false);
				for (int i=0; i<Items.size(); i++){
					ItemConfig item = Items.get(i);
					if (item.type == tabType){
						selectedCfgNo = item.cfgNo;
						detailButton.setText(item.name);
						ItemConfig curSet = ConfigManager.getInstance().getItemTable(false).getItem(selectedCfgNo);
						if (curSet!=null) {
							detailButton.setTextColor(ResourceHelper
									.qualityColor(curSet.quality));
						}
						break;
					}
				}
				
			}
			// Runs after the detail choice so the request carries the new selectedCfgNo.
			this.requestGoods();		
		}
	}
	
	/**
	 * Dispatch order is the equip, prop, resource, then treasure flag; an error-free answer with
	 * none of them set returns false without touching the list.
	 */
	protected boolean handleGoodsAnswer(ProtoPlayer.GoodsAnswer answer, int errorCode) {
		cancelNetDialog();
		if (answer != null && errorCode == 0) {
			if (answer.getIsEquipType())
				return this.handleEquipGoods(answer, errorCode);
			else if (answer.getIsPropType())
				return this.handlePropGoods(answer, errorCode);
			else if (answer.getIsResType())
				return this.handleResGoods(answer, errorCode);
			else if (answer.getIsTreasureType())
				return this.handleTreasureGoods(answer, errorCode);
		}
		else{
			this.showErrorDialog(errorCode);
		}
		return false;
	}	
	
	/**
	 * Sends nothing while no tab is selected or the last answer reported no further page. The page
	 * asked for is curPage + 1; for example, after an answer with curPage 2 the next call requests
	 * page 3. Each tab sets exactly one category flag plus a resource or item type.
	 */
	protected void requestGoods(){
		if (this.currentTab != null && this.hasNextPage) {
			// build request
			ProtoPlayer.GoodsReq.Builder builder = ProtoPlayer.GoodsReq
					.newBuilder();
			ProtoBasis.Instruction.Builder instruction = ProtoBasis.Instruction
					.newBuilder();
			instruction.setCmd(ProtoBasis.eCommand.SHOW_MERCHANDISE);
			builder.setCmd(instruction);
			if (-1 == this.curPage) {
				builder.setPageNo(0);
			} else {	
				builder.setPageNo(this.curPage+1);
			}
			
			if (this.currentTab.getId() == R.id.btn_tabgrain) {
				builder.setIsResType(true);
				builder.setIsEquipType(false);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setResType(ProtoBasis.eResType.FOOD);
			} else if (this.currentTab.getId() == R.id.btn_tabiron) {
				builder.setIsResType(true);
				builder.setIsEquipType(false);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setResType(ProtoBasis.eResType.IRON);
			} else if (this.currentTab.getId() == R.id.btn_tabstone) {
				builder.setIsResType(true);
				builder.setIsEquipType(false);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setResType(ProtoBasis.eResType.STONE);
			} else if (this.currentTab.getId() == R.id.btn_tabwood) {
				builder.setIsResType(true);
				builder.setIsEquipType(false);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setResType(ProtoBasis.eResType.WOOD);
			} else if (this.currentTab.getId() == R.id.btn_tabbook) {
				builder.setIsResType(false);
				builder.setIsEquipType(true);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.WAR_ART_BOOK);
			} else if (this.currentTab.getId() == R.id.btn_tabcorselet) {
				builder.setIsResType(false);
				builder.setIsEquipType(true);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.ARMOR);
			} else if (this.currentTab.getId() == R.id.btn_tabhorse) {
				builder.setIsResType(false);
				builder.setIsEquipType(true);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.WAR_HORSE);
			} else if (this.currentTab.getId() == R.id.btn_tabknife) {
				builder.setIsResType(false);
				builder.setIsEquipType(true);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.WEAPON);
			} else if (this.currentTab.getId() == R.id.btn_tabjade) {
				builder.setIsResType(false);
				builder.setIsEquipType(true);
				builder.setIsPropType(false);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.JADE_DISK);
			} else if (this.currentTab.getId() == R.id.btn_tabbox) {
				builder.setIsResType(false);
				builder.setIsEquipType(false);
				builder.setIsPropType(true);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.TREASURE_CHEST);
			} else if (this.currentTab.getId() == R.id.btn_tabkey) {
				builder.setIsResType(false);
				builder.setIsEquipType(false);
				builder.setIsPropType(true);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.KEY);
			} else if (this.currentTab.getId() == R.id.btn_tabstrengthenstone) {
				builder.setIsResType(false);
				builder.setIsEquipType(false);
				builder.setIsPropType(true);
				builder.setIsTreasureType(false);
				builder.setItemType(ProtoBasis.eItemType.INTENSIFY_STONE);
			} else if (this.currentTab.getId() == R.id.btn_tabtreasure) {
				builder.setIsResType(false);
				builder.setIsEquipType(false);
				builder.setIsPropType(false);
				builder.setIsTreasureType(true);
				builder.setItemType(ProtoBasis.eItemType.FOR_NOBLE_RANKING);
			}
			// cfgNo is added only while the detail row is visible, which selectTab arranges for
			// item tabs only, so resource requests never carry it.
			if (detailLayout.getVisibility() == View.VISIBLE){
				builder.setCfgNo(selectedCfgNo);
			}
			// send request
			RequestSender.sendGoodsReq(builder.build());

			// Shown after sending; handleGoodsAnswer and both trade handlers cancel it.
			this.showNetDialog(this.getString(R.string.gettingnetdata));
		}
	}
	
	/**
	 * Accepts the answer only when its resource type matches the selected resource tab, so a late
	 * answer for a tab the user has left changes neither paging nor the list. Returns true in
	 * every case.
	 */
	protected boolean handleResGoods(ProtoPlayer.GoodsAnswer answer, int errorCode) {
		boolean isSucc = false;
		if (this.currentTab.getId() == R.id.btn_tabgrain
				&& answer.getResType()==ProtoBasis.eResType.FOOD) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabiron
				&& answer.getResType()==ProtoBasis.eResType.IRON) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabstone
				&& answer.getResType()==ProtoBasis.eResType.STONE) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabwood
				&& answer.getResType()==ProtoBasis.eResType.WOOD) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} 

		if (isSucc) {
			for (int i = 0; i < answer.getGoodsCount(); i++) {
				ProtoPlayer.Commodity goods = answer.getGoods(i);
				this.addGoods(goods);
			}
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
		}
		return true;
	}
	
	public void refreshList() {
		if (this.adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Same matching as handleResGoods, done on item type for the five equipment tabs; returns true
	 * whether or not it matched.
	 */
	protected boolean handleEquipGoods(ProtoPlayer.GoodsAnswer answer, int errorCode) {
		boolean isSucc = false;
		if (this.currentTab.getId() == R.id.btn_tabbook
				&& answer.getItemType()==ProtoBasis.eItemType.WAR_ART_BOOK) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabhorse
				&& answer.getItemType()== ProtoBasis.eItemType.WAR_HORSE) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabjade
				&& answer.getItemType()==ProtoBasis.eItemType.JADE_DISK) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabcorselet
				&& answer.getItemType()==ProtoBasis.eItemType.ARMOR) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} else if (this.currentTab.getId() == R.id.btn_tabknife
				&& answer.getItemType()==ProtoBasis.eItemType.WEAPON) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		}
		
		if (isSucc) {
			for (int i = 0; i < answer.getGoodsCount(); i++) {
				ProtoPlayer.Commodity goods = answer.getGoods(i);
				this.addGoods(goods);
			}
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
		}

		return true;
	}	
	/**
	 * Builds a new BuyDialog for the current tabType each time and attaches a
	 * BuyGoodsResultListener bound to this activity.
	 */
	protected void showDetailDialog()
	{
			this.dialog = null;
			this.dialog=BuyDialog.create(this, tabType);
			this.dialog.setResultListener(new BuyGoodsResultListener(this));
	}
	/**
	 * Returns true whether or not the answer matched the current tab.
	 */
	protected boolean handlePropGoods(ProtoPlayer.GoodsAnswer answer, int errorCode) {
		boolean isSucc = false;
		// As in the resource and equipment handlers, the answer's item type is compared here.
		// A prop answer is accepted only if it matches the box, key or strengthen-stone tab selected.
		if ((this.currentTab.getId() == R.id.btn_tabbox
				&& answer.getItemType()==ProtoBasis.eItemType.TREASURE_CHEST)
				|| (this.currentTab.getId() == R.id.btn_tabkey
				&& answer.getItemType()==ProtoBasis.eItemType.KEY) || 
				(this.currentTab.getId()== R.id.btn_tabstrengthenstone
				&& answer.getItemType()==ProtoBasis.eItemType.INTENSIFY_STONE)) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		} 

		if (isSucc) {
			for (int i = 0; i < answer.getGoodsCount(); i++) {
				ProtoPlayer.Commodity goods = answer.getGoods(i);
				this.addGoods(goods);
			}
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
		}

		return true;
	}
	/**
	 * Unlike the other handlers, it checks only that the treasure tab is current, not the answer's
	 * item type.
	 */
	protected boolean handleTreasureGoods(ProtoPlayer.GoodsAnswer answer, int errorCode) {
		boolean isSucc = false;
		if (this.currentTab.getId() == R.id.btn_tabtreasure) {
			this.curPage = answer.getCurPage();
			this.hasNextPage = answer.getHaveNext();
			isSucc = true;
		}
		if (isSucc) {
			for (int i = 0; i < answer.getGoodsCount(); i++) {
				ProtoPlayer.Commodity goods = answer.getGoods(i);
				this.addGoods(goods);
			}
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
		}

		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case RESULT_OK:
		{

		}
		default:
			break;
		}
	}
	
	/**
	 * If AppState is not initialized, the activity finishes without building any view. In alliance
	 * mode, the item tab fields stay null and get no listeners, since their buttons are removed
	 * from the layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppState.initialized)
			this.finish();
		else {
			setContentView(R.layout.layout_subbuy);
			
			this.isAlliance = this.getIntent().getBooleanExtra("isalliance", false);
			
			//TAB监听 
			TabClickListener listener = new TabClickListener(this);
			if (this.isAlliance) {
				LinearLayout tab = (LinearLayout)this.findViewById(R.id.ll_salestab);
				// Removing a child shifts the later ones down by one, so i is stepped back to look
				// at the same index again; for example, after removing index 4, the former index 5
				// is checked next as 4.
				for (int i = 0; i < tab.getChildCount(); i++) {
					View item = tab.getChildAt(i);
					if (item.getId()!=R.id.btn_tabgrain && item.getId()!=R.id.btn_tabiron
							&& item.getId()!=R.id.btn_tabstone && item.getId()!=R.id.btn_tabwood) {
						tab.removeViewAt(i);
						i--;
					}
				}
				
				//联盟模式下不显示箭头
				this.findViewById(R.id.iv_leftarrow).setVisibility(View.INVISIBLE);
				this.findViewById(R.id.iv_rightarrow).setVisibility(View.INVISIBLE);
			} else {
				//监听TAB
				this.horseTab = (Button)findViewById(R.id.btn_tabhorse);
				this.horseTab.setOnClickListener(listener);
				this.knifeTab = (Button)findViewById(R.id.btn_tabknife);
				this.knifeTab.setOnClickListener(listener);
				this.corseletTab = (Button)findViewById(R.id.btn_tabcorselet);
				this.corseletTab.setOnClickListener(listener);
				this.bookTab = (Button)findViewById(R.id.btn_tabbook);
				this.bookTab.setOnClickListener(listener);
				this.jadeTab = (Button)findViewById(R.id.btn_tabjade);
				this.jadeTab.setOnClickListener(listener);
				this.boxTab = (Button)findViewById(R.id.btn_tabbox);
				this.boxTab.setOnClickListener(listener);
				this.keyTab = (Button)findViewById(R.id.btn_tabkey);
				this.keyTab.setOnClickListener(listener);
				this.strengthenStoneTab = (Button)findViewById(R.id.btn_tabstrengthenstone);
				this.strengthenStoneTab.setOnClickListener(listener);
				this.treasureTab = (Button)findViewById(R.id.btn_tabtreasure);
				this.treasureTab.setOnClickListener(listener);
			}
			// Same copper display as refreshCopperNum, done inline.
			TextView copperViews = (TextView) findViewById(R.id.tv_coppernum);
			if (isAlliance
					){//刷新联盟铜钱数目
				ResourceStock mapStorage = new ResourceStock();
				ResourceManager mapState = GameContext.getInstance().getAllianceResources();
				mapState.copyTo(mapStorage);
				copperViews.setText(Integer.toString((int)mapStorage.copper));
			}else {//刷新玩家铜钱数目
				ResourceSyncThread syncThread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
				ResourceAmount cur = new ResourceAmount();
				syncThread.readCurrent(cur);
				copperViews.setText(Integer.toString((int)cur.copper));
			}

			this.grainTab = (Button)findViewById(R.id.btn_tabgrain);
			this.grainTab.setOnClickListener(listener);
			this.ironTab = (Button)findViewById(R.id.btn_tabiron);
			this.ironTab.setOnClickListener(listener);
			this.stoneTab = (Button)findViewById(R.id.btn_tabstone);
			this.stoneTab.setOnClickListener(listener);
			this.woodTab = (Button)findViewById(R.id.btn_tabwood);
			this.woodTab.setOnClickListener(listener);
			
			this.detailButton = (Button)findViewById(R.id.btn_detail);
			DetailClickListener detailListener = new DetailClickListener(this);
			detailButton.setOnClickListener(detailListener);
			
			this.detailLayout = (LinearLayout)findViewById(R.id.ll_detail);
			
			// Registered before selectTab below sends the first goods request, so its answer
			// reaches this activity.
			RequestSender.addObserver(this);
			
			this.marketList = (ListView)findViewById(R.id.lv_marketcontent);
			this.adapter = new CommodityAdapter(this,this.getLayoutInflater());
			// Must come after adapter, detailLayout and detailButton are assigned, because
			// selectTab uses all three; it also sends the first request, for the grain tab.
			this.selectTab(this.grainTab);
			

			this.marketList.setAdapter(this.adapter);

			//滚动监听
			this.marketList.setOnScrollListener(new MarketScrollListener(this));
			
			this.refreshTask=new BuyClickListener(this);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestSender.removeObserver(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, null);
			// Unregisters on back before the default handling runs, with RESULT_CANCELED as the
			// result.
			RequestSender.removeObserver(this);
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		RequestSender.removeObserver(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Removing first means this does not rely on addObserver ignoring a second registration
		// after onCreate already added one.
		RequestSender.removeObserver(this);
		RequestSender.addObserver(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RequestSender.removeObserver(this);		
	}
	
	/**
	 * Returns the handler's result for routed messages; the personnel-change, copper and unmatched
	 * cases return false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch(msg.what){
		case 61441:
			// Only a nonzero arg2 with arg1 62, 61 or 2031 goes to netSendFail.
			if (msg.arg2 != 0
					&& (62 == msg.arg1 || 61 == msg.arg1 || 2031 == msg.arg1)) {
				return this.netSendFail();
			}
			break;

		case 61442:
			if (62 == msg.arg1) {
				return this.handleGoodsAnswer(
								(ProtoPlayer.GoodsAnswer)msg.obj, msg.arg2);
			} else if (61 == msg.arg1) {
				return this.handleAllianceTradeResult((ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
			} else if (2031 == msg.arg1) {
				return this.handleTradeResult((ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
			} else if (2501 == msg.arg1) {
				this.handlePersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj, msg.arg2);
			} else if (msg.arg1 == 2043){
				this.refreshCopperNum();
			} else if (msg.arg1 == 82) {
				this.refreshCopperNum();
			}				
			// Reached for every 61442 message that did not return above, including unmatched arg1
			// values, but only in alliance mode.
			if (this.isAlliance) unionActivityExit(msg);
			break;

		case 61446:
			// Only these three arg1 values are passed to netTimeout; other 61446 messages return
			// false.
			if (62 == msg.arg1 || 61 == msg.arg1 || 2031 == msg.arg1) {
				return this.netTimeout();
			}
			break;
		}
		return false;
	}
}
