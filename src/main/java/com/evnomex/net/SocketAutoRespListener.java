/*
 * Handles replies and pushes from the game server socket. socketHandleMsg routes each message by
 * what and arg1 to a handler. The handler copies the protobuf payload into shared singletons:
 * GameContext's city, player, leader, task managers and mailboxes, and the resource thread kept in
 * the scheduler. Many handlers then send follow-up requests through RequestSender and post refresh
 * commands to the MainActivity held in ActivityHolder. Each payload handler changes state only
 * when its payload is non-null and the code is 0. While flag 2734 is enabled, each step's handler
 * sends the next request; onKnapsackInfo then swaps to flag 2737, whose queue chain runs until
 * onCityInfo turns it off.
 */
package com.evnomex.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import analytics.PaymentTracker;

import engine.ActivityHolder;
import engine.geom.Coordinate;
import common.util.IdList;

import com.evnomex.AccountInfo;
import com.evnomex.LoginManager;
import com.evnomex.TaskRunner;
import com.evnomex.activity.MailActivity;
import com.evnomex.activity.MainActivity;
import com.evnomex.activity.PeerInfoActivity;
import com.evnomex.alert.AlertManager;
import com.evnomex.battle.FieldScreen;
import com.evnomex.battle.ScoutScreen;
import com.evnomex.data.CityActionSet;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingLevelConfig;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.data.table.CityConfigTable;
import com.evnomex.data.table.StoreCapacity;
import com.evnomex.game.ActionType;
import com.evnomex.game.ActorData;
import com.evnomex.game.ActorList;
import com.evnomex.game.AllianceTechData;
import com.evnomex.game.AppState;
import com.evnomex.game.AttackNotifier;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.AllianceBattleArrayData;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.BattleTask;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.CityEntry;
import com.evnomex.game.DispatchOrder;
import com.evnomex.game.EmbattleManager;
import com.evnomex.game.Force;
import com.evnomex.game.GameConfig;
import com.evnomex.game.MilitaryDurations;
import com.evnomex.game.GameContext;
import com.evnomex.game.Group;
import com.evnomex.game.LeaderData;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.PendingRequest;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ProductionRecord;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.ResourceStats;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TechData;
import com.evnomex.game.TechManager;
import com.evnomex.game.TechNode;
import com.evnomex.game.TrainTask;
import com.evnomex.game.UnionCache;
import com.evnomex.game.UpgradeLevelInfo;
import com.evnomex.game.UpgradeTask;
import com.evnomex.game.UpgradeType;
import com.evnomex.newfunction.NoticeManager;
import com.evnomex.newfunction.TipMessage;
import com.evnomex.newfunction.TipType;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoAlliance.AlUpgradeReq;
import com.evnomex.protocol.ProtoAlliance.AllianceAnswer;
import com.evnomex.protocol.ProtoAlliance.AllianceAttack;
import com.evnomex.protocol.ProtoAlliance.AllianceInfo;
import com.evnomex.protocol.ProtoAlliance.AllianceQueue;
import com.evnomex.protocol.ProtoAlliance.AllianceVarDatPack;
import com.evnomex.protocol.ProtoAlliance.GetAllianceInfo;
import com.evnomex.protocol.ProtoAlliance.ParamForAllClear;
import com.evnomex.protocol.ProtoAlliance.PushAuditResult;
import com.evnomex.protocol.ProtoAlliance.PushPersonnelChange;
import com.evnomex.protocol.ProtoAlliance.TrainAllyTroops;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.CommonReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoBasis.eAuditResult;
import com.evnomex.protocol.ProtoBasis.eBuildingState;
import com.evnomex.protocol.ProtoBasis.eChatObject;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eExploreEvent;
import com.evnomex.protocol.ProtoBasis.eInfoType;
import com.evnomex.protocol.ProtoBasis.ePersonnelChange;
import com.evnomex.protocol.ProtoBasis.eQueueType;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoBasis.eTradeSide;
import com.evnomex.protocol.ProtoBasis.eUpgradable;
import com.evnomex.protocol.ProtoLogin.AccountAnswer;
import com.evnomex.protocol.ProtoPlayer.Actor;
import com.evnomex.protocol.ProtoPlayer.ActorListAnswer;
import com.evnomex.protocol.ProtoPlayer.AttackData;
import com.evnomex.protocol.ProtoPlayer.BattleArray;
import com.evnomex.protocol.ProtoPlayer.CapitalMoveAnswer;
import com.evnomex.protocol.ProtoPlayer.ChatData;
import com.evnomex.protocol.ProtoPlayer.CityInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.Explore;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.protocol.ProtoPlayer.GetRedAlertMsgsAnswer;
import com.evnomex.protocol.ProtoPlayer.Information;
import com.evnomex.protocol.ProtoPlayer.Leader;
import com.evnomex.protocol.ProtoPlayer.Maillist;
import com.evnomex.protocol.ProtoPlayer.MarkAsReadReq;
import com.evnomex.protocol.ProtoPlayer.MyMessage;
import com.evnomex.protocol.ProtoPlayer.ParamForNewPeerage;
import com.evnomex.protocol.ProtoPlayer.ParamForUpgradeLevel;
import com.evnomex.protocol.ProtoPlayer.PlayerInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.Productivity;
import com.evnomex.protocol.ProtoPlayer.Queue;
import com.evnomex.protocol.ProtoPlayer.RedAlertMsg;
import com.evnomex.protocol.ProtoPlayer.Tech;
import com.evnomex.protocol.ProtoPlayer.Tile;
import com.evnomex.protocol.ProtoPlayer.TrainCorpsReq;
import com.evnomex.protocol.ProtoPlayer.UpgradeAnswer;
import com.evnomex.protocol.ProtoPlayer.UpgradeReq;
import com.evnomex.protocol.ProtoPlayer.VarDatPackAnswer;
import com.evnomex.protocol.ProtoPlayer.VarDatPackReq;
import com.evnomex.task.HeartbeatMessage;
import com.evnomex.resource.HeartbeatTask;
import com.evnomex.resource.NetRequest;
import com.evnomex.resource.NetRequestQueue;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.socket.Connection;
import com.evnomex.util.TextFilter;

import java.util.ArrayList;
import java.util.List;

public class SocketAutoRespListener implements MessageHandler {
	/**
	 * A single heartbeat message object kept for the listener's lifetime; sendHeartbeat overwrites
	 * its fields on each call instead of building a new one.
	 */
	private HeartbeatMessage messageQueue = new HeartbeatMessage();

	/**
	 * Copies a full alliance snapshot into game state in this order: alliance info, the current
	 * corps into the army troops, each alliance tech, each alliance battle array, then alliance
	 * resources. Techs and arrays are appended through addTech and addArray; nothing here clears
	 * those managers first. onAllianceSyncData calls it both for plain syncs and for finished
	 * queue tasks.
	 */
	private void applyAllianceData(AllianceVarDatPack msg) {
		AllianceInfo info = msg.getInfo();
		GameContext.getInstance().getAllianceInfo().loadFrom(info);
		{
			Corps corps = info.getCurCorps();
			GameContext.getInstance().getArmyData().troops.loadFromCorps(corps);
		}

		{
			List<AllianceInfo.AlTech> techs = info.getAlTechsList();
			TechManager techMgr = GameContext.getInstance().getTechState().allianceTechs;

			// A fresh AllianceTechData is built for each entry; an empty tech list adds nothing.
			for(int i=0; i<techs.size(); ++i) {
				AllianceInfo.AlTech one = techs.get(i);
				AllianceTechData tech = new AllianceTechData();
				tech.loadFrom(one);
				techMgr.addTech(tech);
			}
		}

		{
			// Battle arrays follow the same pattern as techs: one new AllianceBattleArrayData per
			// entry, added to the alliance embattle manager.
			List<BattleArray> alBattleArray = info.getAlBattleArrayList();
			EmbattleManager embattleMgr = GameContext.getInstance().getTechState().allianceBattleArrays;
			for(int i=0; i<alBattleArray.size(); ++i) {
				BattleArray array = alBattleArray.get(i);
				AllianceBattleArrayData one = new AllianceBattleArrayData();
				one.loadFrom(array);
				embattleMgr.addArray(one);
			}
		}

		List<ResAmount> resAmountList = info.getResAmountList();
		GameContext.getInstance().getAllianceResources().loadFrom(resAmountList);
	}

	/**
	 * Loads the answer only when its alliance id equals the player's own alliance id, so info
	 * about another alliance changes no state. In both cases, while flag 2734 is on, it then
	 * requests alliance queue 2042 with argument 1. The load repeats applyAllianceData's steps,
	 * with a stats reset and an optional auto-buy timer placed between the battle arrays and the
	 * resources. Every path returns false.
	 */
	private boolean onAllianceInfo(AllianceAnswer msg, int code) {
		if(msg != null && code == 0) {
			AllianceInfo info = msg.getInfo();
			if(GameContext.getInstance().getPlayerInfo().allianceId == info.getId()) {
				Log.e("alice","is my union");
				GameContext.getInstance().getAllianceInfo().loadFrom(info);
				{
					Corps corps = info.getCurCorps();
					GameContext.getInstance().getArmyData().troops.loadFromCorps(corps);
				}

				{
					List<AllianceInfo.AlTech> techs = info.getAlTechsList();
					TechManager techMgr = GameContext.getInstance().getTechState().allianceTechs;

					for(int i=0; i<techs.size(); ++i) {
						AllianceInfo.AlTech one = techs.get(i);
						AllianceTechData tech = new AllianceTechData();
						tech.loadFrom(one);
						techMgr.addTech(tech);
					}
				}

				{
					List<BattleArray> alBattleArray = info.getAlBattleArrayList();
					EmbattleManager embattleMgr = GameContext.getInstance().getTechState().allianceBattleArrays;
					for(int i=0; i<alBattleArray.size(); ++i) {
						BattleArray array = alBattleArray.get(i);
						AllianceBattleArrayData one = new AllianceBattleArrayData();
						one.loadFrom(array);
						embattleMgr.addArray(one);
					}
				}
				// Stats are reset before the optional auto-buy entry is merged, so an entry from
				// an earlier load does not survive when the remaining time is 0 or less.
				GameContext.getInstance().getSyncManager().resetStats();
				// This entry uses seconds for both start and duration, unlike the millisecond
				// timers elsewhere in this class. A remaining time of 90000 gives a duration of
				// 90, and the entry gets state 212.
				if(info.getAutoBuyFoodRemainTime() > 0L) {
					ResourceStats var = new ResourceStats();
					var.startTime = System.nanoTime() / 1000000000L;
					var.duration = info.getAutoBuyFoodRemainTime() / 1000L;
					var.state = 212;
					GameContext.getInstance().getSyncManager().mergeStats(var);
				}

				List<ResAmount> resAmountList = info.getResAmountList();
				GameContext.getInstance().getAllianceResources().loadFrom(resAmountList);
			}

			// Continues the login chain with the alliance queue request only while flag 2734 is
			// enabled, whether or not the alliance was the player's own.
			if(GameConfig.isEnabled(2734)) {
				RequestSender.sendAllianceQueue(2042, 1);
			}
		}
		return false;
	}

	/**
	 * Applies an alliance data pack received under 2043. A command id of 0 means a plain sync: the
	 * pack is applied and false returned. A positive id that is no longer in the pack's task id
	 * list marks a finished queue task. The pack is applied, the matching pending request and
	 * every SyncManager entry for that id are dropped, and the main screen is refreshed. Any other
	 * case, including a listed id, a null payload or a nonzero code, returns true with nothing
	 * applied.
	 */
	private boolean onAllianceSyncData(AllianceVarDatPack msg,int code) {
		if(msg != null && code == 0) {
			long taskId = msg.getCmd().getId();
			if(taskId == 0L) {
				applyAllianceData(msg);
				Log.e("dave","sync data not for queue");
				return false;
			}
			boolean find = false;
			// Example: command id 7 with task ids [5, 7] sets find, so nothing is applied; with
			// task ids [5, 6] the task is treated as finished.
			for(int i=0; i<msg.getTaskIdCount(); ++i) {
				if(msg.getTaskId(i) == taskId) {
					find = true;
					break;
				}
			}

			if(taskId > 0L && !find) {
				applyAllianceData(msg);
				Log.e("dave","sync data for queue");
				// The pending 2043 request for this task id is taken out of the syncnetdata queue
				// so the queue no longer holds it.
				NetRequestQueue queue = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
				queue.removeRequest(2043, taskId);

				SyncManager syncMgr = GameContext.getInstance().getSyncManager();
				// The id is removed from requests, vars, groups and subscriptions alike. The
				// alliance upgrade, train and military queue handlers fill the first, second and
				// fourth of these, and the red alert handlers fill groups, so a task id can sit in
				// any of them.
				syncMgr.removeRequest(taskId);
				syncMgr.removeVar(taskId);
				syncMgr.removeGroup(taskId);
				if(syncMgr.removeSubscription(taskId)) {
				}
				// The cast is unchecked here; only the null test guards the command, unlike
				// handlers that also test instanceof MainActivity.
				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 178, 0, null,null);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * On an agreed audit the player becomes an alliance member with status 1 and the pushed
	 * alliance name and id, and a full city sync is requested. Any other audit result changes
	 * nothing.
	 */
	private boolean onAuditResult(PushAuditResult msg, int code) {
		if(msg != null && code == 0) {
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();
			if(msg.getAuditResult() == eAuditResult.AR_AGREE) {
				info.allianceStatus = 1;
				info.allianceName = msg.getAllyName();
				info.allianceId = msg.getAllyId();

				City city = GameContext.getInstance().getCity();
				// The request syncs corps, player level, production, resources and reputation for
				// the current city. The 82 passed with it is the same number socketHandleMsg
				// routes to onVarDatSync.
				VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
				Instruction.Builder builder = Instruction.newBuilder();
				builder.setCmd(eCommand.SYNC_STH);
				req.setCmd(builder);
				req.setCityId(city.cityId);
				req.setSyncCorps(true);
				req.setSyncPlayerLevel(true);
				req.setSyncProd(true);
				req.setSyncRes(true);
				req.setSyncReputation(true);
				RequestSender.sendVarDatPack(req.build(), 82);
			}
		}

		return false;
	}

	/**
	 * Updates the alliance status only when the push names this player. Appoint sets 2, dismiss
	 * sets 1 and demise sets 3; any other change value leaves the status as it was.
	 */
	private boolean onPersonnelChange(PushPersonnelChange msg, int code) {
		if(msg != null && code == 0) {
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();
			if(msg.getPlayerId() == info.id) {
				ePersonnelChange change = msg.getChange();
				if(change == ePersonnelChange.PC_APPOINT) {
					info.allianceStatus = 2;
				}
				else if(change == ePersonnelChange.PC_DISMISS) {
					info.allianceStatus = 1;
				}
				else if(change == ePersonnelChange.PC_DEMISE) {
					info.allianceStatus = 3;
				}
			}
		}

		return false;
	}

	/**
	 * For a 2609 push, asks the server for alliance variable data with a bare AL_GET_VAR_DAT
	 * command. The incoming request's own content is not used for anything that changes state.
	 */
	private boolean onCommonReq(CommonReq req, int code) {
		if(req != null && code == 0) {
			Instruction.Builder innerBuilder = Instruction.newBuilder();
			innerBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
			CommonReq.Builder reqBuilder = CommonReq.newBuilder();
			reqBuilder.setCmd(innerBuilder);
			RequestSender.sendCommonReq(reqBuilder.build());
			Instruction cmd = req.getCmd();
			cmd.getCmd().ordinal();
		}
		return false;
	}

	/**
	 * After a capital move the destination is stored on the city and the main screen is refreshed.
	 * Gold is then charged by city type: type 7 reads entry 1 and type 8 reads entry 2 of the city
	 * config table. Any other type, or a missing entry, charges 0. Example: a type 8 city whose
	 * entry 2 holds 30 consumes 30 gold from the resource thread.
	 */
	private boolean onCapitalMove(CapitalMoveAnswer msg,int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			city.position.x = msg.getDestPos().getX();
			city.position.y = msg.getDestPos().getY();
			MainActivity act = (MainActivity)ActivityHolder.activity;
			if(act != null) {
				act.sendCommand(8, 195, 0,null,null);
			}

			// The type is read after the position update; only x and y were changed, so the type
			// used for pricing is the one the city already had.
			int cityType = GameContext.getInstance().getCity().type;
			CityConfigTable cityConfigTable = ConfigManager.getInstance().getCityConfigTable(false);
			int needGold;
			if(cityType == 7) {
				IntConfigItem cityConfigEntry = cityConfigTable.get(1);
				if(cityConfigEntry != null){
					needGold = cityConfigEntry.value;
				}
				else {
					needGold = 0;
				}
			}
			else if(cityType == 8){
				IntConfigItem cityConfigEntry = cityConfigTable.get(2);
				if(cityConfigEntry != null){
					needGold = cityConfigEntry.value;
				}
				else {
					needGold = 0;
				}
			}
			else {
				needGold = 0;
			}

			// consume is called even when needGold is 0, and every other resource in the amount
			// stays at its default.
			ResourceSyncThread task = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount amount = new ResourceAmount();
			amount.gold = needGold;
			task.consume(amount);
		}

		return false;
	}

	/**
	 * Stores the new peerage and tells the main screen, through two commands, and any open
	 * peer-info screen about it. It then clears GameConfig.peerageChanged.
	 */
	private boolean onNewPeerage(ParamForNewPeerage msg,int code) {
		if(msg != null && code == 0) {
			int peerage = msg.getPeerage();
			GameContext.getInstance().getPlayerInfo().peerage = peerage;
			if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
				MainActivity act = (MainActivity)ActivityHolder.activity;
				act.sendCommand(9, 4105, 0,null,null);
				act.sendCommand(8, 208, 0,null,null);
			}
			if(PeerInfoActivity.instance != null) {
				PeerInfoActivity.instance.sendUiMessage(4, 0, 0, null);
			}
			GameConfig.peerageChanged = false;
		}

		return false;
	}

	/**
	 * Handles a leader level-up. The level rises by exactly one, since the payload's level is not
	 * read, and the pushed attribute and skill points are added to the unspent totals. The
	 * resource list is consumed as a cost, the knapsack is requested again, and the level-up
	 * notice goes to the main screen. Returns true in every case, unlike most handlers here.
	 */
	private boolean onUpgradeLevel(final ParamForUpgradeLevel msg,int code) {
		if(msg != null && code == 0) {
			LeaderData leader = GameContext.getInstance().getLeaderData();
			leader.level += 1;
			leader.undistAttrPoints += msg.getUndistAttrPoints();
			leader.undistSkillPoints += msg.getUndistSkillPoints();

			ResourceAmount amount = new ResourceAmount();
			List<ResAmount> list = msg.getResList();
			for(int i=0; i<list.size(); ++i) {
				ResAmount one = list.get(i);
				// The switch keys on the resource type's wire number, from 1 for copper to 7 for
				// population. A repeated type keeps its last amount, and unknown numbers are
				// skipped.
				switch(one.getType().getNumber()) {
					case 1:amount.copper = one.getAmount(); break;
					case 2:amount.wood = one.getAmount(); break;
					case 3:amount.stone = one.getAmount(); break;
					case 4:amount.food = one.getAmount(); break;
					case 5:amount.iron = one.getAmount(); break;
					case 6:amount.gold = one.getAmount(); break;
					case 7:amount.population = one.getAmount(); break;
					default: break;
				}
			}

			// consume receives the whole amount in one call, so types missing from the list count
			// as the ResourceAmount defaults.
			ResourceSyncThread task = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			task.consume(amount);

			RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);

			if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
				if(AppState.initialized) {
					// show the level-up notice a little later
					Handler handler = new Handler();
					// The runnable checks the holder again when it fires, because the held
					// activity can change during the 2000 ms delay. msg is declared final so this
					// anonymous class can read it.
					Runnable r = new Runnable() {
						@Override
						public void run() {
							if(ActivityHolder.activity instanceof MainActivity) {
								MainActivity act = (MainActivity)ActivityHolder.activity;
								UpgradeLevelInfo info = new UpgradeLevelInfo();
								info.loadFrom(msg);
								act.sendCommand(1, 70, 0,info,null);
								act.sendCommand(8, 182, 0,null,null);
							}
						}
					};
					// new Handler() without a looper argument binds to the looper of the thread
					// running this handler, so the notice is posted back to that thread.
					handler.postDelayed(r, 2000L);
				}
				else {
					// Before AppState.initialized is set, the level-up notice is sent at once.
					MainActivity act = (MainActivity)ActivityHolder.activity;
					UpgradeLevelInfo info = new UpgradeLevelInfo();
					info.loadFrom(msg);
					act.sendCommand(1, 70, 0,info,null);
					act.sendCommand(8, 182, 0,null,null);
				}
			}
		}
		return true;
	}

	/**
	 * Collects each resource listed in an upgrade answer into one ResourceAmount by type and
	 * passes it to the resource thread's refund. Types that are not listed stay at their defaults,
	 * and a repeated type keeps its last amount.
	 */
	private boolean onUpgradeAnswer(UpgradeAnswer msg, int code) {
		if(msg != null && code == 0) {
			Scheduler scheduler = GameContext.getInstance().getScheduler();
			ResourceSyncThread task = (ResourceSyncThread)scheduler.get("generateres");
			ResourceAmount resource = new ResourceAmount();
			for(int i=0; i<msg.getResAmountCount(); ++i) {
				ResAmount res  = msg.getResAmount(i);
				if(eResType.COPPER == res.getType()) {
					resource.copper = res.getAmount();
				}
				else if(eResType.FOOD == res.getType()) {
					resource.food = res.getAmount();
				}
				else if(eResType.GOLD == res.getType()) {
					resource.gold = res.getAmount();
				}
				else if(eResType.IRON == res.getType()) {
					resource.iron = res.getAmount();
				}
				else if(eResType.POPULATION == res.getType()) {
					resource.population = res.getAmount();
				}
				else if(eResType.STONE == res.getType()) {
					resource.stone = res.getAmount();
				}
				else if(eResType.WOOD == res.getType()) {
					resource.wood = res.getAmount();
				}
			}
			task.refund(resource);
		}
		return false;
	}

	/**
	 * Rebuilds SyncManager's request list from the alliance upgrade queue; the list is cleared
	 * first, so the queue is treated as the full set. A tech upgrade (which 2) becomes kind 1, and
	 * a battle-array upgrade (which 3) becomes kind 2. In both cases the upgrade's own enum number
	 * is the subType, and other kinds are skipped. While flag 2734 is on, it then requests the
	 * alliance queue with argument 2.
	 */
	private boolean onAllianceUpgradeQueue(AllianceQueue msg,int code) {
		if(msg != null && code == 0) {
			SyncManager syncMgr = GameContext.getInstance().getSyncManager();
			// One millisecond timestamp is shared by the whole batch, so each task ends at
			// currentTime plus its own remaining time.
			long currentTime = System.nanoTime()/1000000L;
			syncMgr.clearRequests();
			for(int i=0; i<msg.getTasksCount(); ++i) {
				AllianceQueue.Descriptor one = msg.getTasks(i);
				AlUpgradeReq upg = one.getUpgDat();
				switch(upg.getWhich().getNumber()) {
				case 2:
				{
					PendingRequest proc = new PendingRequest();
					proc.id = one.getTaskId();
					proc.startTime = currentTime;
					proc.duration = one.getRemainTime();
					proc.kind = 1;
					proc.subType = upg.getWhichTech().getNumber();
					syncMgr.addRequest(proc);
				}
				break;
				case 3:
				{
					PendingRequest proc = new PendingRequest();
					proc.id = one.getTaskId();
					proc.startTime = currentTime;
					proc.duration = one.getRemainTime();
					proc.kind = 2;
					proc.subType = upg.getBattleArray().getNumber();
					syncMgr.addRequest(proc);
				}
				break;
				default:
				break;
				}
			}
			if(GameConfig.isEnabled(2734)) {
				RequestSender.sendAllianceQueue(2042, 2);
			}
		}
		return false;
	}

	/**
	 * Replaces SyncManager's vars with one TrainTask per queued alliance troop training. The
	 * queue's task id goes into force.id, and the troop number and type come from the queued
	 * force. While flag 2734 is on, it then requests the alliance queue with argument 3.
	 */
	private boolean onAllianceTrainQueue(AllianceQueue msg,int code) {
		if(msg != null && code == 0) {
			SyncManager syncMgr = GameContext.getInstance().getSyncManager();
			long currentTime = System.nanoTime()/1000000L;
			syncMgr.clearVars();
			for(int i=0; i<msg.getTasksCount(); ++i) {
				AllianceQueue.Descriptor one = msg.getTasks(i);
				TrainAllyTroops task = one.getTrainDat();
				TrainTask var = new TrainTask();
				var.startTime = currentTime;
				var.duration = one.getRemainTime();
				var.force.id = one.getTaskId();
				var.force.number = task.getForce().getNumber();
				var.force.type = task.getForce().getType().getNumber();
				syncMgr.addVar(var);
			}
			if(GameConfig.isEnabled(2734)) {
				RequestSender.sendAllianceQueue(2042, 3);
			}
		}
		return false;
	}

	/**
	 * For an 804 push, requires player info to exist. It files the information through
	 * onPushAttackMsg and marks it read by its message id. For type number 14 it also requests a
	 * full city sync and reports a payment parsed from the message text.
	 */
	private boolean onInfoMarkReadAndSync(Information msg,int code) {
		if(msg != null && code == 0 && GameContext.getInstance().getPlayerInfo() != null) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			inforBuilder.setId(msg.getMyMsg().getId());
			req.addInfors(inforBuilder);
			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());

			if(msg.getType().getNumber() == 14) {
				City city = GameContext.getInstance().getCity();
				VarDatPackReq.Builder req2 = VarDatPackReq.newBuilder();
				Instruction.Builder builder2 = Instruction.newBuilder();
				builder2.setCmd(eCommand.SYNC_STH);
				req2.setCmd(builder2);
				req2.setCityId(city.cityId);
				req2.setSyncCorps(true);
				req2.setSyncPlayerLevel(true);
				req2.setSyncProd(true);
				req2.setSyncRes(true);
				req2.setSyncReputation(true);
				RequestSender.sendVarDatPack(req2.build(), 82);
				try {
					// the digits in the message content make up the paid amount
					String[] parts = msg.getMyMsg().getContent().split("[\\D]+");
					// Example: content "ab12cd3" splits into "", "12" and "3", which join to
					// "123", so paid is 123. Content with no digits leaves an empty string,
					// parseInt throws, and the empty catch skips tracking. Digit runs too long for
					// an int are skipped the same way.
					String digits = "";
					for(int i=0; i<parts.length; ++i) {
						digits = digits + parts[i];
					}
					int paid = Integer.parseInt(digits);
					// Integer division truncates, so paid 123 gives 12 gold, and paid 9 gives 0
					// gold, which is not tracked.
					int gold = paid / 10;
					if(gold > 0) {
						PaymentTracker.trackPayment("Gold", gold, "CNY", paid, "Pay");
					}
				} catch (Exception e) {}
			}
		}
		return false;
	}

	/**
	 * Requests a full sync of corps, player level, production, resources and reputation for the
	 * current city. It takes no payload and is used for 2612 pushes; it returns false.
	 */
	private boolean syncCityState() {
		City city = GameContext.getInstance().getCity();
		VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
		Instruction.Builder builder = Instruction.newBuilder();
		builder.setCmd(eCommand.SYNC_STH);
		req.setCmd(builder);
		req.setCityId(city.cityId);
		req.setSyncCorps(true);
		req.setSyncPlayerLevel(true);
		req.setSyncProd(true);
		req.setSyncRes(true);
		req.setSyncReputation(true);
		RequestSender.sendVarDatPack(req.build(), 82);
		return false;
	}

	/**
	 * Replaces SyncManager's subscriptions with the alliance military queue. Command 2026 marks an
	 * alliance attack and 2027 a reinforcement; any other command keeps BattleTask's default
	 * action type. Each task gets the shared start time, its remaining time, target details, the
	 * corps and state 162. While flag 2734 is on, the chain continues with a 2045 request.
	 */
	private boolean onAllianceMilitaryQueue(AllianceQueue msg,int code) {
		if(msg != null && code == 0) {
			SyncManager syncMgr = GameContext.getInstance().getSyncManager();
			syncMgr.clearSubscriptions();
			long currentTime = System.nanoTime()/1000000L;
			for(int i=0; i<msg.getTasksCount(); ++i) {
				AllianceQueue.Descriptor one = msg.getTasks(i);
				AllianceAttack dat = one.getAtkDat();
				BattleTask task = new BattleTask();
				int cmd = dat.getCmd().getCmd().getNumber();
				switch(cmd) {
				case 2026 :
				{
					task.actionType = ActionType.MILIACTION_UNION_ATTACK;
				}
				break;
				case 2027 :
				{
					task.actionType = ActionType.MILIACTION_UNION_REINFORCE;
				}
				break;
				}

				task.id = one.getTaskId();
				task.startTime = currentTime;
				task.duration = one.getRemainTime();
				task.allianceId = dat.getAllianceId();
				task.allianceName = dat.getAllianceName();
				task.destPos = dat.getDestPos();
				task.landName = dat.getLandName();
				task.battleArray = dat.getBattleArray().getNumber();
				Corps corps = dat.getCorps();
				task.corps.loadFromCorps(corps);
				task.state = 162;
				syncMgr.addSubscription(task);
			}
			if(GameConfig.isEnabled(2734)) {
				RequestSender.sendCommonByTypeAlt(2045);
			}
		}
		return false;
	}

	/**
	 * Handles only in-game posters, and only when player info exists. The poster text becomes a
	 * level-2 tip notice, after the next notice is scheduled, and true is returned. Any other
	 * type, a null payload or a nonzero code returns false.
	 */
	private boolean onPosterInfo(Information msg,int code) {
		if(msg != null && code == 0 && GameContext.getInstance().getPlayerInfo() != null) {
			if(msg.getType() == eInfoType.IN_GAME_POSTER) {
				MyMessage one = msg.getMyMsg();
				NoticeManager.getInstance().scheduleNextNotice();

				TipMessage var = new TipMessage();
				var.type = TipType.P_Level_2;
				var.text = one.getContent();
				NoticeManager.getInstance().addNotice(var);
				return true;
			}
		}
		return false;
	}

	/**
	 * Files an 807 push into its mailbox through onPushAttackMsg and marks it read in a one-entry
	 * request keyed by its message id.
	 */
	private boolean onInfoMarkRead(Information msg,int code) {
		if(msg != null && code == 0) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			inforBuilder.setId(msg.getMyMsg().getId());
			req.addInfors(inforBuilder);
			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());
		}
		return false;
	}

	/**
	 * Files a scenario battle report and marks it read. The id is set only for the
	 * SCENARIO_BATTLE_REPORT type; otherwise the read entry carries the type alone. Afterwards the
	 * scenario info is requested again.
	 */
	private boolean onScenarioReportRead(Information msg,int code) {
		if(msg != null && code == 0) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);
			// A copy of the message is kept in AppState.currentBattle before it is stored.
			AppState.currentBattle = Information.newBuilder(msg).build();
			onPushAttackMsg(msg,code);
			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			if(msg.getType() == eInfoType.SCENARIO_BATTLE_REPORT) {
				inforBuilder.setId(msg.getReport().getId());
			}
			req.addInfors(inforBuilder);

			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());

			RequestSender.sendGetScenarioInfo();
		}
		return false;
	}

	/**
	 * Files a trade report and marks it read by the trade report's id. When this player was the
	 * seller, a full city sync follows as well.
	 */
	private boolean onTradeReportRead(Information msg,int code) {
		if(msg != null && code == 0) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			inforBuilder.setId(msg.getTradeReport().getId());
			req.addInfors(inforBuilder);

			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());

			if(msg.getTradeReport().getSide() == eTradeSide.TS_SELLER) {
				City city = GameContext.getInstance().getCity();
				VarDatPackReq.Builder req2 = VarDatPackReq.newBuilder();
				Instruction.Builder builder2 = Instruction.newBuilder();
				builder2.setCmd(eCommand.SYNC_STH);
				req2.setCmd(builder2);
				req2.setCityId(city.cityId);
				req2.setSyncCorps(true);
				req2.setSyncPlayerLevel(true);
				req2.setSyncProd(true);
				req2.setSyncRes(true);
				req2.setSyncReputation(true);
				RequestSender.sendVarDatPack(req2.build(), 82);
			}
		}
		return false;
	}

	/**
	 * Handles 2505 pushes: files the message and marks it read by its message id, the same steps
	 * as onInfoMarkRead.
	 */
	private boolean onMessageMarkRead(Information msg,int code) {
		if(msg != null && code == 0) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			inforBuilder.setId(msg.getMyMsg().getId());
			req.addInfors(inforBuilder);
			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());
		}
		return false;
	}

	/**
	 * Requests a full city sync first. Only when the info type's wire number is nonzero does it
	 * file the message and mark it read, so type number 0 is synced but not stored.
	 */
	private boolean onInfoSyncAndRead(Information msg,int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.SYNC_STH);
			req.setCmd(builder);
			req.setCityId(city.cityId);
			req.setSyncCorps(true);
			req.setSyncPlayerLevel(true);
			req.setSyncProd(true);
			req.setSyncRes(true);
			req.setSyncReputation(true);
			RequestSender.sendVarDatPack(req.build(), 82);

			if(msg.getType().getNumber() != 0) {
				MarkAsReadReq.Builder mreq = MarkAsReadReq.newBuilder();
				Instruction.Builder builder2 = Instruction.newBuilder();
				builder2.setCmd(eCommand.MARK_AS_READ);
				mreq.setCmd(builder2);

				onPushAttackMsg(msg,code);

				MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
				inforBuilder.setType(msg.getType());
				inforBuilder.setId(msg.getMyMsg().getId());
				mreq.addInfors(inforBuilder);

				GameConfig.inboxChanged = true;
				RequestSender.sendMarkAsRead(mreq.build());
			}
		}
		return false;
	}

	/**
	 * Asks for alliance variable data, then files the report and marks it read. The id is filled
	 * only for ALLIANCE_TROOPS_ESCAPE, so any other type is marked with its type alone.
	 */
	private boolean onAllianceEscapeRead(Information msg,int code) {
		if(msg != null && code == 0) {
			Instruction.Builder innerBuilder = Instruction.newBuilder();
			innerBuilder.setCmd(eCommand.AL_GET_VAR_DAT);
			CommonReq.Builder reqBuilder = CommonReq.newBuilder();
			reqBuilder.setCmd(innerBuilder);
			RequestSender.sendCommonReq(reqBuilder.build());

			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			if(msg.getType() == eInfoType.ALLIANCE_TROOPS_ESCAPE) {
				inforBuilder.setId(msg.getEscReport().getId());
			}
			req.addInfors(inforBuilder);

			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());
		}
		return false;
	}

	/**
	 * Handles 813 pushes. It requests a full city sync, then files the report and marks it read.
	 * The id is taken from the escape report only for TROOPS_ESCAPE_REPORT; other types are marked
	 * with their type alone.
	 */
	private boolean onTroopsEscapeRead(Information msg,int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.SYNC_STH);
			req.setCmd(builder);
			req.setCityId(city.cityId);
			req.setSyncCorps(true);
			req.setSyncPlayerLevel(true);
			req.setSyncProd(true);
			req.setSyncRes(true);
			req.setSyncReputation(true);
			RequestSender.sendVarDatPack(req.build(), 82);

			MarkAsReadReq.Builder mreq = MarkAsReadReq.newBuilder();
			Instruction.Builder mbuilder = Instruction.newBuilder();
			mbuilder.setCmd(eCommand.MARK_AS_READ);
			mreq.setCmd(mbuilder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			if(msg.getType() == eInfoType.TROOPS_ESCAPE_REPORT) {
				inforBuilder.setId(msg.getEscReport().getId());
			}
			mreq.addInfors(inforBuilder);
			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(mreq.build());
		}
		return false;
	}

	/**
	 * Handles 2504 and 2506 alike. It clears the union cache and resets the player to no alliance:
	 * name null, and status, authority and id 0. It then requests a full city sync and files the
	 * message and marks it read.
	 */
	private boolean onLeaveAllianceRead(Information msg,int code) {
		if(msg != null && code == 0) {
			UnionCache.clear();
			PlayerInfo player = GameContext.getInstance().getPlayerInfo();
			player.allianceName = null;
			player.allianceStatus = 0;
			player.allyAuth = 0;
			player.allianceId = 0L;

			City city = GameContext.getInstance().getCity();
			VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.SYNC_STH);
			req.setCmd(builder);
			req.setCityId(city.cityId);
			req.setSyncCorps(true);
			req.setSyncPlayerLevel(true);
			req.setSyncProd(true);
			req.setSyncRes(true);
			req.setSyncReputation(true);
			RequestSender.sendVarDatPack(req.build(), 82);

			MarkAsReadReq.Builder req2 = MarkAsReadReq.newBuilder();
			Instruction.Builder builder2 = Instruction.newBuilder();
			builder2.setCmd(eCommand.MARK_AS_READ);
			req2.setCmd(builder2);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			inforBuilder.setId(msg.getMyMsg().getId());
			req2.addInfors(inforBuilder);
			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req2.build());
		}
		return false;
	}

	/**
	 * Sends a message through the hub. The parameters shift by one name: Message.what takes arg1,
	 * Message.arg1 takes arg2 and Message.arg2 takes arg3.
	 */
	protected void postMessage(int arg1,int arg2,int arg3,Object object) {
		MessageHub hub = MessageHub.getInstance();
		Message msg = hub.obtainMessage();
		msg.what = arg1;
		msg.arg1 = arg2;
		msg.arg2 = arg3;
		msg.obj = object;
		hub.sendMessage(msg);
	}

	/**
	 * Applies a variable data pack. The leader's reputation, level and unspent points are set from
	 * it in every case. City loyalty, stock, production and consumption rates, and production
	 * timers are applied only when the pack's city id matches the current city.
	 */
	protected void applyVarDat(VarDatPackAnswer msg) {
		LeaderData leader = GameContext.getInstance().getLeaderData();
		leader.reputation = msg.getReputation();
		leader.level = msg.getPlayerLevel();
		leader.undistSkillPoints = msg.getUndistSkillPoints();
		leader.undistAttrPoints = msg.getUndistAttrPoints();

		City city = GameContext.getInstance().getCity();
		if(msg.getCityId() == city.cityId) {
			city.loyalty = msg.getLoyalty();
			ResourceSyncThread task = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			ResourceAmount amount = new ResourceAmount();
			ResourceRate rateProd = new ResourceRate();
			ResourceRate rateCons = new ResourceRate();
			int count = msg.getResAmountCount();
			for(int i=0; i<count; ++i) {
				ResAmount res  = msg.getResAmount(i);
				if(eResType.COPPER == res.getType()) {
					amount.copper = res.getAmount();
				}
				else if(eResType.FOOD == res.getType()) {
					amount.food = res.getAmount();
				}
				else if(eResType.GOLD == res.getType()) {
					amount.gold = res.getAmount();
				}
				else if(eResType.IRON == res.getType()) {
					amount.iron = res.getAmount();
				}
				else if(eResType.POPULATION == res.getType()) {
					amount.population = res.getAmount();
				}
				else if(eResType.STONE == res.getType()) {
					amount.stone = res.getAmount();
				}
				else if(eResType.WOOD == res.getType()) {
					amount.wood = res.getAmount();
				}
			}

			count = msg.getResProductCount();
			MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
			// Sync timers are cleared before the production loop, so after it only the food, iron,
			// stone and wood entries of this pack have timers; a pack without them leaves none.
			militaryMgr.clearSyncTimers();

			for(int i=0; i<count; ++i) {
				Productivity res = msg.getResProduct(i);
				if(eResType.COPPER == res.getType()) {
					// Yields are multiplied by 1000 and narrowed to float, so a yield of 0.25
					// becomes 250.0.
					rateProd.copper = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.FOOD == res.getType()) {
					rateProd.food = (float)(res.getYield() * 1000.0);

					ProductionRecord record = new ProductionRecord();
					record.id = 4;
					// A positive remaining effect time makes a bonus record with state 183 that
					// starts now and lasts the remaining time. Otherwise a record of zeros is
					// still added, so a resource without a bonus gets a zeroed record rather than
					// none.
					if(res.getEffectRemainTime() > 0L) {
						record.bonus = res.getAddYieldEffect();
						record.startTime = System.nanoTime() / 1000000L;
						record.duration = res.getEffectRemainTime();
						record.state = 183;
					}
					else {
						record.bonus = 0;
						record.startTime = 0L;
						record.duration = 0L;
						record.state = 0;
					}
					militaryMgr.addSyncTimer(record);
				}
				else if(eResType.IRON == res.getType()) {
					rateProd.iron = (float)(res.getYield() * 1000.0);

					ProductionRecord record = new ProductionRecord();
					record.id = 5;
					if(res.getEffectRemainTime() > 0L) {
						record.bonus = res.getAddYieldEffect();
						record.startTime = System.nanoTime() / 1000000L;
						record.duration = res.getEffectRemainTime();
						record.state = 183;
					}
					else {
						record.bonus = 0;
						record.startTime = 0L;
						record.duration = 0L;
						record.state = 0;
					}
					militaryMgr.addSyncTimer(record);
				}
				else if(eResType.POPULATION == res.getType()) {
					rateProd.population = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.STONE == res.getType()) {
					rateProd.stone = (float)(res.getYield() * 1000.0);

					ProductionRecord record = new ProductionRecord();
					record.id = 3;
					if(res.getEffectRemainTime() > 0L) {
						record.bonus = res.getAddYieldEffect();
						record.startTime = System.nanoTime() / 1000000L;
						record.duration = res.getEffectRemainTime();
						record.state = 183;
					}
					else {
						record.bonus = 0;
						record.startTime = 0L;
						record.duration = 0L;
						record.state = 0;
					}
					militaryMgr.addSyncTimer(record);
				}
				else if(eResType.WOOD == res.getType()) {
					rateProd.wood = (float)(res.getYield() * 1000.0);

					ProductionRecord record = new ProductionRecord();
					record.id = 2;
					if(res.getEffectRemainTime() > 0L) {
						record.bonus = res.getAddYieldEffect();
						record.startTime = System.nanoTime() / 1000000L;
						record.duration = res.getEffectRemainTime();
						record.state = 183;
					}
					else {
						record.bonus = 0;
						record.startTime = 0L;
						record.duration = 0L;
						record.state = 0;
					}
					militaryMgr.addSyncTimer(record);
				}
			}

			// Consumption rates use the same scaling as production but create no timers; gold has
			// no case in either rate loop.
			for(int i=0; i<msg.getConsumeRateCount(); ++i) {
				Productivity res = msg.getConsumeRate(i);
				if(eResType.COPPER == res.getType()) {
					rateCons.copper = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.FOOD == res.getType()) {
					rateCons.food = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.IRON == res.getType()) {
					rateCons.iron = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.POPULATION == res.getType()) {
					rateCons.population = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.STONE == res.getType()) {
					rateCons.stone = (float)(res.getYield() * 1000.0);
				}
				else if(eResType.WOOD == res.getType()) {
					rateCons.wood = (float)(res.getYield() * 1000.0);
				}
			}
			// Stock, production and consumption are handed to the resource thread in this order
			// after all three lists are read. Types absent from the pack keep the defaults of the
			// new objects.
			task.refund(amount);
			task.addIncoming(rateProd);
			task.addOutgoing(rateCons);
		}
	}

	/**
	 * Refreshes the kept heartbeat message with the game server's host and port, the game-world
	 * socket id and a millisecond timestamp. It hands the message to the scheduler's heartbeat
	 * task when one is registered. Returns true for arg1 3.
	 */
	protected boolean sendHeartbeat() {
		messageQueue.host = GameConfig.serverHost;
		messageQueue.port = GameConfig.serverPort;
		messageQueue.socketId = "SOCKETID_GAMEWORLD";
		messageQueue.timestamp = System.nanoTime()/1000000L;
		HeartbeatTask heartbeatTask = (HeartbeatTask)GameContext.getInstance().getScheduler().get("heartbeat");
		if(heartbeatTask != null) {
			heartbeatTask.setMessage(messageQueue);
		}
		return true;
	}

	/**
	 * Routes an alliance queue by its type to the upgrade, training or military handler and
	 * returns that handler's result. Other types, a null payload or a nonzero code return false.
	 */
	protected boolean onAllianceQueue(AllianceQueue msg,int code) {
		if(msg != null && code == 0) {
			if(msg.getType() == eQueueType.Q_UPGRADE) {
				return onAllianceUpgradeQueue(msg,code);
			}
			if(msg.getType() == eQueueType.Q_TRAINING) {
				return onAllianceTrainQueue(msg,code);
			}
			if(msg.getType() == eQueueType.Q_MILITARY) {
				return onAllianceMilitaryQueue(msg,code);
			}
		}
		return false;
	}

	/**
	 * Handles 2615 pushes. It drops the subscription for the cleared task, refreshes the main
	 * screen with the same 178 command onAllianceSyncData uses, and stops the default alert.
	 */
	protected boolean onAllianceClear(ParamForAllClear req,int code) {
		if(req != null && code == 0) {
			long taskId = req.getTaskId();
			GameContext.getInstance().getSyncManager().removeSubscription(taskId);
			if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
				MainActivity act = (MainActivity)ActivityHolder.activity;
				act.sendCommand(8, 178, 0, null,null);
			}
			AlertManager.getInstance().stopAlert(AlertManager.DEFAULT_ALERT);
		}
		return false;
	}

	/**
	 * For arg1 41, sends a join-game request for the player while flag 2734 is on.
	 */
	protected boolean onCommonAnswer(CommonAnswer msg,int code) {
		if(msg != null && code == 0 && GameConfig.isEnabled(2734)) {
			RequestSender.sendJoinGame(GameContext.getInstance().getPlayerInfo().id);
		}
		return false;
	}

	/**
	 * Stores the new user id and session key, closes the login socket and opens the game-world
	 * socket. When that socket reports ready with arg2 0, socketHandleMsg sends the id check.
	 */
	protected boolean onReLoginAnswer(AccountAnswer msg,int code) {
		if(msg != null && code == 0) {
			Log.e("alice","onReLoginResp success");
			GameConfig.userId = msg.getUserId();
			GameConfig.sessionKey = msg.getSessionKey();

			RequestSender.closeSocket("SOCKETID_LOGIN");
			RequestSender.sendRaw("SOCKETID_GAMEWORLD", GameConfig.serverHost, GameConfig.serverPort);
		}
		return false;
	}

	/**
	 * Replaces the friend list with the answer's actors, calling finish once after all are added.
	 * While flag 2734 is on, the chain continues with alliance info if the player has an alliance
	 * id, and with the knapsack otherwise.
	 */
	protected boolean onActorList(ActorListAnswer msg,int code) {
		if(msg != null && code == 0) {
			ActorList actorList = GameContext.getInstance().getFriends();
			actorList.clear();
			for(int i=0; i<msg.getActorListCount(); ++i) {
				Actor one = msg.getActorList(i);
				ActorData var = new ActorData();
				var.fromProto(one);
				actorList.add(var);
			}
			actorList.finish();

			PlayerInfo pi = GameContext.getInstance().getPlayerInfo();
			if(GameConfig.isEnabled(2734)) {
				if(pi.allianceId != 0L) {
					Instruction.Builder innerBuilder = Instruction.newBuilder();
					innerBuilder.setCmd(eCommand.AL_GET_ALLIANCE_INFO);
					GetAllianceInfo.Builder builder = GetAllianceInfo.newBuilder();
					builder.setCmd(innerBuilder);
					builder.setAllyId(pi.allianceId);
					RequestSender.sendGetAllianceInfo(builder.build());
				}
				else {
					RequestSender.sendGetKnapsack(pi.id);
				}
			}
		}
		return false;
	}

	/**
	 * Runs the chat text through the text filter and acts on the filtered copy. Loudspeaker
	 * messages become level-1 tips; they, like messages from a blocked sender, return true.
	 * Alliance, player and world chat are stored in their own lists and posted to the main screen,
	 * and player chat also sets the unread flag. Any other chat object, or a failed message,
	 * returns false.
	 */
	protected boolean onChatData(ChatData msg,int code) {
		boolean suppress = false;
		if(msg != null && code == 0) {
			ChatData.Builder builder = msg.toBuilder();
			String str = msg.getMsg();
			builder.setMsg(TextFilter.getInstance().filter(str));
			ChatData news = builder.build();
			if(news.getObject() == eChatObject.CHT_LOUDSPEAKER) {
				NoticeManager.getInstance().scheduleNextNotice();

				TipMessage one = new TipMessage();
				one.type = TipType.P_Level_1;
				// The tip text is the sender name, a full-width colon, then the filtered message.
				one.text = news.getFromName() + "\uff1a" + news.getMsg();
				NoticeManager.getInstance().addNotice(one);
				suppress = true;
			}
			else if(GameContext.getInstance().getBlacklist().isBlocked(news.getFromName())) {
				suppress = true;
			}
			else if(news.getObject() == eChatObject.CHT_ALLIANCE) {
				GameContext.getInstance().getAllianceChat().add(news);
				if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
					MainActivity act = (MainActivity)ActivityHolder.activity;
					act.sendCommand(8, 173, 0,news,null);
				}
			}
			else if(news.getObject() == eChatObject.CHT_PLAYER) {
				GameContext.getInstance().getPersonalChat().add(news);
				GameConfig.unreadFlag = true;
				if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
					MainActivity act = (MainActivity)ActivityHolder.activity;
					act.sendCommand(8, 173, 0,news,null);
				}
			}
			else if(news.getObject() == eChatObject.CHT_WORLD) {
				GameContext.getInstance().getWorldChat().add(news);
				if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
					MainActivity act = (MainActivity)ActivityHolder.activity;
					act.sendCommand(8, 173, 0,news,null);
				}
			}
		}
		return suppress;
	}

	/**
	 * Loads the city from the answer and hands its stock, capacity, production and consumption to
	 * the resource thread in that order. It then disables flag 2737, which ends the queue chain
	 * started in onKnapsackInfo, and notifies the main screen both directly and through the hub.
	 */
	protected boolean onCityInfo(CityInfoAnswer msg,int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			// The id counter is read before loading. If it was positive and differs from the
			// loaded city id, it is written back, replacing whatever loadCityInfo leaves there.
			// Example: a counter of 12 with loaded city 15 restores 12; a counter of 0 or 15 stays
			// as loading left it.
			long id = city.idCounter.get();
			city.loadCityInfo(msg.getInfo());

			if(id > 0L && id != city.cityId) {
				city.idCounter.set(id);
			}

			ResourceSyncThread task = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			task.refund(city.resources);
			task.addLimit(city.resourceCapacity);
			task.addIncoming(city.production);
			task.addOutgoing(city.consumption);

			GameConfig.disableFeature(2737);

			if(ActivityHolder.activity != null
					&& ActivityHolder.activity instanceof MainActivity) {
				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 171, 0, null,null);
				}
				// postMessage runs only inside the MainActivity check, so no hub message goes out
				// while another activity is held.
				postMessage(8, 171, 0, null);
			}
		}
		return false;
	}

	/**
	 * Closes an exploration, for arg1 42 and 43. It files the report, marks it read by its mail
	 * id, drops the military action for the task, and queues a sync for that task. It also
	 * requests the knapsack again when a chest was found.
	 */
	protected boolean onExploreEnd(Explore msg,int code) {
		Log.v("bob","SocketAutoRespListener::onEndExploreResp Error:" + code);
		if(msg != null && code == 0) {
			{
				// The Explore payload is wrapped in an Information of type EXPLORE_REPORT so that
				// onPushAttackMsg can file it like any other report.
				Information.Builder infor = Information.newBuilder();
				infor.setType(eInfoType.EXPLORE_REPORT);
				infor.setExploreReport(msg);
				onPushAttackMsg(infor.build(), code);
			}

			{
				MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
				Instruction.Builder builder = Instruction.newBuilder();
				builder.setCmd(eCommand.MARK_AS_READ);
				req.setCmd(builder);

				MarkAsReadReq.Infor.Builder iBuilder = MarkAsReadReq.Infor.newBuilder();
				iBuilder.setType(eInfoType.EXPLORE_REPORT);
				iBuilder.setId(msg.getMailId());
				req.addInfors(iBuilder);
				GameConfig.inboxChanged = true;
				RequestSender.sendMarkAsRead(req.build());
			}

			MilitaryTaskManager militaryTaskMgr = GameContext.getInstance().getMilitaryTaskManager();
			militaryTaskMgr.removeMilitaryAction(msg.getTaskId());

			{
				City city = GameContext.getInstance().getCity();
				NetRequestQueue netQueue = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
				VarDatPackReq.Builder req = VarDatPackReq.newBuilder();
				Instruction.Builder builder = Instruction.newBuilder();
				builder.setCmd(eCommand.GET_VAR_DAT_FOR_MILITARY);
				builder.setId(msg.getTaskId());
				req.setCityId(city.cityId);
				req.setCmd(builder);
				req.setSyncQueue(true);
				req.setSyncCorps(true);
				req.setSyncPlayerLevel(true);
				req.setSyncProd(true);
				req.setSyncRes(true);
				req.setSyncReputation(true);

				// The sync goes through the syncnetdata queue rather than a direct send. It is
				// tagged 74 with the task id in the command, sent at most once and given a 50000
				// ms timeout. onBuildingDestroy removes pending 74 requests by this same task id.
				NetRequest var = netQueue.obtain();
				var.what = 74;
				var.requestId = 0L;
				var.payload = req.build();
				var.maxSends = 1;
				var.timeoutMs = 50000L;
				netQueue.enqueue(var);
			}

			if(msg.getEvent() == eExploreEvent.FOUND_CHEST) {
				RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);
			}
		}
		return false;
	}

	/**
	 * Turns a list of incoming attack alerts into tasks, choosing by the answer's command number.
	 * For 87 each alert becomes a CityEntry in the military task manager, and for 2045 a Group in
	 * SyncManager; any other command adds nothing. Returns true only for a null payload or a
	 * nonzero code.
	 */
	protected boolean onRedAlertMsgs(GetRedAlertMsgsAnswer msg, int code) {
		boolean failed = false;
		if(msg != null && code == 0) {
			int cmdType = msg.getCmd().getCmd().getNumber();
			for(int i=0; i<msg.getAlertsCount(); ++i) {
				RedAlertMsg one = msg.getAlerts(i);
				switch(cmdType) {
					case 87:
					{
						CityEntry entry = new CityEntry();
						entry.aggressorId = one.getAggressorId();
						entry.aggressorName = one.getAggressorName();
						entry.startTime = System.nanoTime()/1000000L;
						entry.duration = one.getRemainTime();
						Tile var = one.getDest();
						entry.destination.loadFromTile(var);
						Corps corps2 = one.getAggressorCorps();
						entry.aggressorCorps.loadFromCorps(corps2);

						// The aggressor's city position is copied field by field into the entry's
						// existing coordinate object.
						entry.aggressorCityPos.x = one.getAggressorCityPos().getX();
						entry.aggressorCityPos.y = one.getAggressorCityPos().getY();
						entry.aggressorCityName = one.getAggressorCityName();
						entry.id = one.getTaskId();
						entry.state = 192;
						GameContext.getInstance().getMilitaryTaskManager().addMilitaryTask(entry);
					}
					break;
					case 2045:
					{
						Group task = new Group();
						task.aggressorId = one.getAggressorId();
						task.aggressorName = one.getAggressorName();
						task.startTime = System.nanoTime()/1000000L;
						task.duration = one.getRemainTime();
						int pos = one.getDestPos();
						// The destination name comes from the city table entry found by the
						// alert's destination position.
						task.destName = ConfigManager.getInstance().getCityTable(false).getCity(pos).name;
						Corps corps = one.getAggressorCorps();
						task.corps.loadFromCorps(corps);
						task.id = one.getTaskId();
						task.state = 192;
						GameContext.getInstance().getSyncManager().addGroup(task);
					}
					break;
					default:
					break;
				}
			}

			// Each chain continues only from its own command: 87 with flag 2737 requests city info
			// for the id counter, and 2045 with flag 2734 requests the knapsack.
			if(GameConfig.isEnabled(2737) && cmdType == 87) {
				RequestSender.sendCityInfo(GameContext.getInstance().getCity().idCounter.get(), (String) null);
			}

			if(GameConfig.isEnabled(2734) && cmdType == 2045) {
				RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);
			}
		}
		else {
			failed = true;
		}
		return failed;
	}

	/**
	 * Stores one Information in a mailbox chosen by its type number, flags the inbox and mail
	 * screen for refresh, and shows an attack notice. Most read handlers in this class call it
	 * before building their mark-as-read request.
	 */
	protected boolean onPushAttackMsg(Information msg, int code) {
		Log.v("bob","SocketAutoRespListener::onPushAttackMsg Error:" + code);
		if(msg != null && code == 0) {
			int type = msg.getType().getNumber();
			// pick the mail box that stores this kind of information
			CityActionSet targetBox;
			// Types 1 and 9 go to the player box when forwarded (nonzero forwarder id) and to
			// battle reports otherwise. Type 8 goes to trade, type 5 to the player box, and any
			// other type to the system box.
			if(1 == type || 9 == type) {
				if(msg.getForwarderId() != 0L) {
					targetBox = GameContext.getInstance().getPlayerMailbox();
				}
				else {
					targetBox = GameContext.getInstance().getBattleReportMailbox();
				}
			}
			else if(8 == type) {
				targetBox = GameContext.getInstance().getTradeMailbox();
			}
			else if(5 == type) {
				targetBox = GameContext.getInstance().getPlayerMailbox();
			}
			else {
				targetBox = GameContext.getInstance().getSystemMailbox();
			}

			Information news;
			// Types 4 and 5 have their subject and content filtered into a rebuilt copy; every
			// other type is stored as received.
			if(5 != type && 4 != type) {
				news = msg;
			}
			else {
				Information.Builder builder = msg.toBuilder();
				String subject = msg.getMyMsg().getSubject();
				String news_sub = TextFilter.getInstance().filter(subject);

				String content = msg.getMyMsg().getContent();
				String news_con = TextFilter.getInstance().filter(content);

				MyMessage.Builder subBuilder = msg.getMyMsg().toBuilder();
				subBuilder.setSubject(news_sub);
				subBuilder.setContent(news_con);

				builder.setMyMsg(subBuilder.build());
				news = builder.build();
			}

			BattleEntry entry = new BattleEntry();
			entry.info = news;
			entry.entryType = 0;
			targetBox.addEntry(entry);

			GameConfig.inboxChanged = true;
			MailActivity.refreshNeeded = true;
			// The notifier is given the original message, not the filtered copy stored in the box.
			AttackNotifier.show(msg);
		}
		return false;
	}

	/**
	 * Files each mail and collects one mark-as-read entry per mail into a single request. The id
	 * comes from the part each type uses: the battle report id, the explore mail id, the trade
	 * report id, the escape report id, or the plain message id.
	 */
	protected boolean onMailList(Maillist msg,int code) {
		if(msg != null && code == 0) {
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);
			for(int i=0; i<msg.getMailListCount(); ++i) {
				Information info = msg.getMailList(i);
				onPushAttackMsg(info, code);

				MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
				inforBuilder.setType(info.getType());
				if(info.getType() == eInfoType.BATTLE_REPORT
						|| info.getType() == eInfoType.ALLIANCE_BATTLE_REPORT
						|| info.getType() == eInfoType.SCENARIO_BATTLE_REPORT) {
					inforBuilder.setId(info.getReport().getId());
				}
				else if(info.getType() == eInfoType.EXPLORE_REPORT
						|| info.getType() == eInfoType.SEND_ENVOY_REPORT) {
					inforBuilder.setId(info.getExploreReport().getMailId());
				}
				else if(info.getType() == eInfoType.TRANSACTION_REPORT) {
					inforBuilder.setId(info.getTradeReport().getId());
				}
				else if(info.getType() == eInfoType.TROOPS_ESCAPE_REPORT) {
					inforBuilder.setId(info.getEscReport().getId());
				}
				else if(info.getType() == eInfoType.ALLIANCE_TROOPS_ESCAPE) {
					inforBuilder.setId(info.getEscReport().getId());
				}
				else {
					inforBuilder.setId(info.getMyMsg().getId());
				}

				req.addInfors(inforBuilder);
			}

			// An empty list sends no request and leaves inboxChanged untouched.
			if(msg.getMailListCount() > 0) {
				GameConfig.inboxChanged = true;
				RequestSender.sendMarkAsRead(req.build());
			}
		}

		return false;
	}

	/**
	 * Copies the leader's id and name into player info and loads the full leader into LeaderData.
	 * While flag 2734 is on, it then requests the friend list.
	 */
	protected boolean onPlayerInfo(PlayerInfoAnswer msg,int code) {
		if(msg != null && code == 0) {
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();
			LeaderData leader = GameContext.getInstance().getLeaderData();
			Leader lead = msg.getLeader();
			info.leaderId = lead.getId();
			info.leaderName = lead.getName();
			leader.load(lead);

			if(GameConfig.isEnabled(2734)) {
				RequestSender.sendGetFriends();
			}
		}
		return false;
	}

	/**
	 * Routes a city queue by type to its handler and returns that handler's result. It returns
	 * true when the payload is null, the code is nonzero, or the type matches none of the three.
	 */
	protected boolean onQueueResp(Queue msg,int code) {
		if(msg != null && code == 0) {
			Log.i("carol","---onQueueResp: ----queuetype:"+msg.getType().getNumber());
			if(msg.getType() == eQueueType.Q_UPGRADE) {
				return onUpgradeQueue(msg,code);
			}
			if(msg.getType() == eQueueType.Q_TRAINING) {
				return onTrainQueue(msg,code);
			}
			if(msg.getType() == eQueueType.Q_MILITARY) {
				return onMilitaryQueue(msg,code);
			}
		}
		return true;
	}

	/**
	 * Records an alliance attack alert as a subscription in state 191 and refreshes the main
	 * screen. The alarm plays only when the task id was not subscribed before this call.
	 * checkState 0 plays it, 1 plays it unless the scout screen is showing, and other states stay
	 * silent.
	 */
	protected boolean onRedAlertPush(RedAlertMsg msg, int code) {
		if(msg != null && code == 0) {
			BattleTask one = new BattleTask();
			one.actionType = ActionType.MILIACTION_UNION_ATTACK;
			one.id = msg.getTaskId();
			one.startTime = System.nanoTime()/1000000L;
			one.duration = msg.getRemainTime();
			one.allianceId = msg.getVictimId();
			one.allianceName = msg.getVictimName();
			one.destPos = msg.getDestPos();
			one.landName = ConfigManager.getInstance().getCityTable(false).getCity(one.destPos).name;
			Corps corps = msg.getAggressorCorps();
			one.corps.loadFromCorps(corps);
			one.state = 191;

			SyncManager syncMgr = GameContext.getInstance().getSyncManager();
			// The lookup comes before addSubscription so that it reflects the state before this
			// alert was added.
			boolean find = syncMgr.hasSubscription(msg.getTaskId());
			syncMgr.addSubscription(one);
			MainActivity act = (MainActivity)ActivityHolder.activity;
			if(act != null) {
				act.sendCommand(8, 177, 0,null,null);
			}

			Activity who = platformLogin.instance;
			if(!find) {
				switch(AlertManager.getInstance().checkState(who.getApplicationContext())) {
				case 0:
					AlertManager.getInstance().playAlert(who.getApplicationContext(), AlertManager.DEFAULT_ALERT);
					break;
				case 1:
					if(!(TaskRunner.getInstance().getCurrentScreen() instanceof ScoutScreen)) {
						AlertManager.getInstance().playAlert(who.getApplicationContext(), AlertManager.DEFAULT_ALERT);
					}
					break;
				default:
					break;
				}
			}
		}

		return false;
	}

	/**
	 * For arg1 82, applies the pack and loads the city's defense corps, only when the pack is for
	 * the current city. It then refreshes the main screen with command 182.
	 */
	protected boolean onVarDatSync(VarDatPackAnswer msg, int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			if(msg.getCityId() == city.cityId) {
				applyVarDat(msg);

				{
					Corps corps = msg.getCorps();
					city.defenseCorps.loadFromCorps(corps);
				}

				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 182, 0, null,null);
				}
			}
			Log.e("bob","Var Syn Sth net socket -----");
		}

		return false;
	}

	/**
	 * Sends the id check; socketHandleMsg calls it when the game-world socket reports ready with
	 * arg2 0.
	 */
	protected void sendSyncRequest() {
		RequestSender.sendCheckId();
	}

	/**
	 * Removes a cleared incoming attack. Concernment 0 drops the city-level military task and 1
	 * drops the alliance group, matching the 0 and 1 cases that onRedAlertNew adds. The screen is
	 * refreshed and the alert stopped for any concernment.
	 */
	protected boolean onAllianceClearTask(ParamForAllClear req,int code) {
		if(req != null && code == 0) {
			long taskId = req.getTaskId();
			switch(req.getConcernment().getNumber()) {
				case 0:
				{
					MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
					militaryMgr.removeMilitaryTask(taskId);
				}
				break;
				case 1:
				{
					GameContext.getInstance().getSyncManager().removeGroup(taskId);
				}
				break;
				default:
				break;
			}
			if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
				MainActivity act = (MainActivity)ActivityHolder.activity;
				act.sendCommand(8, 174, 0, null,null);
			}
			AlertManager.getInstance().stopAlert(AlertManager.DEFAULT_ALERT);
		}
		return false;
	}

	/**
	 * For arg1 4, requests player info while flag 2734 is on; onPlayerInfo handles the next step
	 * of the chain.
	 */
	protected boolean onCommonAnswerSync(CommonAnswer msg,int code) {
		if(msg != null && code == 0 && GameConfig.isEnabled(2734)) {
			RequestSender.sendGetPlayerInfo(GameContext.getInstance().getPlayerInfo().id);
		}
		return false;
	}

	/**
	 * Files a battle report and marks it read, with the id set only for battle and alliance battle
	 * reports. It sends the report id to the main screen. For a plain battle report shown on the
	 * field screen, it also adds a mark at the engagement point. The default alert is stopped
	 * after every successful call.
	 */
	protected boolean onInfoStored(Information msg,int code) {
		if(msg != null && code == 0) {
			Log.e("bob","info coming ....");
			MarkAsReadReq.Builder req = MarkAsReadReq.newBuilder();
			Instruction.Builder builder = Instruction.newBuilder();
			builder.setCmd(eCommand.MARK_AS_READ);
			req.setCmd(builder);

			onPushAttackMsg(msg,code);

			MarkAsReadReq.Infor.Builder inforBuilder = MarkAsReadReq.Infor.newBuilder();
			inforBuilder.setType(msg.getType());
			if(msg.getType() == eInfoType.BATTLE_REPORT
					|| msg.getType() == eInfoType.ALLIANCE_BATTLE_REPORT) {
				inforBuilder.setId(msg.getReport().getId());
			}
			req.addInfors(inforBuilder);

			GameConfig.inboxChanged = true;
			RequestSender.sendMarkAsRead(req.build());
			Log.e("bob","info store ....");
			if(ActivityHolder.activity != null && ActivityHolder.activity instanceof MainActivity) {
				MainActivity act = (MainActivity)ActivityHolder.activity;
				// getReport() is read whatever the type. For a message with no report set,
				// protobuf's getter yields the default instance, so the id sent is 0.
				act.sendCommand(1, 71, 0, Long.valueOf(msg.getReport().getId()),null);
				if(msg.getType() == eInfoType.BATTLE_REPORT
						&& TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen) {
					Coordinate var = new Coordinate(msg.getReport().getEngageLocation().getX(),msg.getReport().getEngageLocation().getY());
					FieldScreen fScreen = (FieldScreen)TaskRunner.getInstance().getCurrentScreen();
					fScreen.battleMarks.add(var);
					act.sendCommand(53251, 213, 0, null, null);
				}
			}
			AlertManager.getInstance().stopAlert(AlertManager.DEFAULT_ALERT);
		}
		return false;
	}

	/**
	 * Loads the inventory. When it runs with flag 2734 on, it turns 2734 off and 2737 on, and
	 * starts the city chain with queue request 31 (argument 3) and a mail list request. Any open
	 * peer-info screen is refreshed in every successful case.
	 */
	protected boolean onKnapsackInfo(PlayerInfoAnswer msg,int code) {
		if(msg != null && code == 0) {
			GameContext.getInstance().getInventory().load(msg.getKnapsack());

			if(GameConfig.isEnabled(2734)) {
				GameConfig.disableFeature(2734);
				GameConfig.enableFeature(2737);
				GameContext.getInstance().getCity();
				RequestSender.sendQueue(0L, 31, 3);
				RequestSender.sendGetMaillist(0L);
			}

			if(PeerInfoActivity.instance != null) {
				PeerInfoActivity.instance.sendUiMessage(4, 0, 0, null);
			}
		}
		return false;
	}

	/**
	 * Replaces the player's military actions with the queue. Each task becomes a DispatchOrder:
	 * attack, plunder and occupy share one action type, explore, envoy and troop moves each have
	 * their own, and any other command keeps the default. While flag 2737 is on, the chain then
	 * requests queue 31 with argument 1.
	 */
	protected boolean onMilitaryQueue(Queue msg,int code) {
		if(msg != null && code == 0) {
			MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
			long currentTime = System.nanoTime()/1000000L;
			militaryMgr.clearMilitaryActions();
			for(int i=0; i<msg.getTasksCount(); ++i) {
				Queue.Descriptor task = msg.getTasks(i);
				AttackData taskDat = task.getAtkDat();
				DispatchOrder one = new DispatchOrder();
				one.battleArray = taskDat.getBattleArray().getNumber();
				one.target = taskDat;
				if(taskDat.getCmd().getCmd() == eCommand.ATTACK
						|| taskDat.getCmd().getCmd() == eCommand.PLUNDER
						|| taskDat.getCmd().getCmd() == eCommand.OCCUPY) {
					one.actionType = ActionType.MILIACTION_ATTACK;
				}
				else if(taskDat.getCmd().getCmd() == eCommand.EXPLORE) {
					one.actionType = ActionType.MILIACTION_EXPLORE;
				}
				else if(taskDat.getCmd().getCmd() == eCommand.SEND_ENVOY) {
					one.actionType = ActionType.MILIACTION_MISSION;
				}
				else if(taskDat.getCmd().getCmd() == eCommand.MOVE_TROOPS) {
					one.actionType = ActionType.MILIACTION_DISPATCH;
				}
				one.cityId = taskDat.getCityId();
				one.cityName = taskDat.getCityName();
				Coordinate pos = new Coordinate();
				pos.x = taskDat.getCityPos().getX();
				pos.y = taskDat.getCityPos().getY();
				one.cityPos.set(pos);
				one.destName = taskDat.getDestName();
				one.destType = taskDat.getDestType().getNumber();
				pos = new Coordinate();
				pos.x = taskDat.getDestPos().getX();
				pos.y = taskDat.getDestPos().getY();
				one.destPos.set(pos);
				one.ownerId = taskDat.getOwnerId();
				one.ownerName = taskDat.getOwnerName();
				one.state = 162;
				one.id = task.getTaskId();
				one.startTime = currentTime;
				// Orders other than explore and envoy count their remaining time in state 162.
				// Explore and envoy use the phase. Phase 1 gives state 162 with the remaining
				// time. In phase 2, explore gets state 179 with EXPLORE_DURATION minus the
				// remaining time, and envoy gets state 187 with the remaining time. Any other
				// phase leaves duration unset and state 162.
				if(one.actionType != ActionType.MILIACTION_EXPLORE
						&& one.actionType != ActionType.MILIACTION_MISSION) {
					one.duration = task.getRemainTime();
					one.state = 162;
				}
				else {
					int phase = task.getPhase();
					if(1 == phase) {
						one.duration = task.getRemainTime();
						one.state = 162;
					}
					else if(2 == phase) {
						// second phase: the troops are working at the destination
						switch(one.actionType) {
							case MILIACTION_EXPLORE :
								one.state = 179;
								one.duration = MilitaryDurations.EXPLORE_DURATION - task.getRemainTime();
								break;
							case MILIACTION_MISSION :
								one.state = 187;
								one.duration = task.getRemainTime();
								break;
							default:
								break;
						}
					}
				}
				// The corps is rebuilt force by force rather than with loadFromCorps; only the
				// corps id and each branch's number and type are kept.
				Corps corps = taskDat.getCorps();
				one.corps.corpsId = corps.getId();
				for(int j=0; j<corps.getForceCount(); ++j) {
					ForcesBranch force = corps.getForce(j);
					Force var = new Force();
					var.number = force.getNumber();
					var.type = force.getType().getNumber();
					one.corps.addForce(var);
				}
				militaryMgr.addMilitaryAction(one);
			}
			if(GameConfig.isEnabled(2737)) {
				RequestSender.sendQueue(GameContext.getInstance().getCity().idCounter.get(), 31, 1);
			}
		}
		return false;
	}

	/**
	 * Adds one incoming attack alert. Concernment 0 becomes a CityEntry military task, and 1
	 * becomes a Group in SyncManager unless a subscription with the same task id already exists.
	 * Other values add nothing. The main screen is refreshed whichever case ran. Returns false on
	 * success and true for a null payload or a nonzero code.
	 */
	protected boolean onRedAlertNew(RedAlertMsg msg, int code) {
		if(msg != null && code == 0) {
			switch(msg.getConcernment().getNumber()) {
				case 0:
					CityEntry entry = new CityEntry();
					entry.aggressorId = msg.getAggressorId();
					entry.aggressorName = msg.getAggressorName();
					entry.startTime = System.nanoTime()/1000000L;
					entry.duration = msg.getRemainTime();

					Corps corps2 = msg.getAggressorCorps();
					entry.aggressorCorps.loadFromCorps(corps2);
					Tile var = msg.getDest();
					entry.destination.loadFromTile(var);

					entry.aggressorCityPos.x = msg.getAggressorCityPos().getX();
					entry.aggressorCityPos.y = msg.getAggressorCityPos().getY();
					entry.aggressorCityName = msg.getAggressorCityName();
					entry.id = msg.getTaskId();
					entry.state = 192;
					GameContext.getInstance().getMilitaryTaskManager().addMilitaryTask(entry);
				break;
				case 1:
					Group task = new Group();
					task.aggressorId = msg.getAggressorId();
					task.aggressorName = msg.getAggressorName();
					task.startTime = System.nanoTime()/1000000L;
					task.duration = msg.getRemainTime();
					Corps corps = msg.getAggressorCorps();
					task.corps.loadFromCorps(corps);
					int pos = msg.getDestPos();
					task.destName = ConfigManager.getInstance().getCityTable(false).getCity(pos).name;
					task.id = msg.getTaskId();
					task.state = 192;
					SyncManager syncMgr = GameContext.getInstance().getSyncManager();
					if(!syncMgr.hasSubscription(msg.getTaskId())) {
						syncMgr.addGroup(task);
					}
				break;
				default:
				break;
			}

			MainActivity act = (MainActivity)ActivityHolder.activity;
			if(act != null) {
				act.sendCommand(8, 174, 0,null,null);
			}
			// Unlike onRedAlertPush, the sound here ignores whether the task id is new. It plays
			// only while AppState.initialized is false.
			if(!AppState.initialized) {
				Activity who = platformLogin.instance;
				switch(AlertManager.getInstance().checkState(who.getApplicationContext())) {
					case 0:
						AlertManager.getInstance().playAlert(who.getApplicationContext(), AlertManager.DEFAULT_ALERT);
						break;
					case 1:
						if(!(TaskRunner.getInstance().getCurrentScreen() instanceof ScoutScreen)) {
							AlertManager.getInstance().playAlert(who.getApplicationContext(), AlertManager.DEFAULT_ALERT);
						}
						break;
					default:
						break;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Applies a building sync answer (arg1 72) only when its command id is positive, is no longer
	 * listed among the pack's task ids, and belongs to the current city. It then applies the var
	 * data, new building levels with their capacity limits, learned battle arrays and studied
	 * techs. It drops the pending 72 request and the upgrade, and refreshes the screen. Otherwise
	 * it returns true and changes nothing.
	 */
	protected boolean onBuildingSync(VarDatPackAnswer msg,int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			long taskId = msg.getCmd().getId();
			boolean found = false;
			for(int i=0; i<msg.getTaskIdCount(); ++i) {
				if(msg.getTaskId(i) == taskId) {
					found = true;
					break;
				}
			}
			if(taskId > 0L && !found && msg.getCityId() == city.cityId) {
				LeaderData leader = GameContext.getInstance().getLeaderData();

				TechNode commander = GameContext.getInstance().getPlayerTechs();

				Scheduler scheduler = GameContext.getInstance().getScheduler();
				ResourceSyncThread resourceSyncThread = (ResourceSyncThread) scheduler.get("generateres");
				// lim is filled with the thread's current limit after applyVarDat and reused for
				// every building, so fields set for one building carry into later addLimit calls.
				ResourceAmount lim = new ResourceAmount();
				applyVarDat(msg);
				resourceSyncThread.readLimit(lim);
				for(int i=0; i<msg.getBuildingCount(); ++i) {
					VarDatPackAnswer.BuildingSimple dat = msg.getBuilding(i);
					BuildingInfo builder = city.findBuilding(dat.getId());
					builder.level = dat.getLevel();
					// Type 6 sets the food, iron, stone and wood capacity from the store table at
					// the new level. Type 0 sets population and copper from the building level
					// table. Example: a type 6 building at level 3 applies the level-3 store
					// capacity to all four resources.
					if(6 == builder.type) {
						StoreCapacity one = ConfigManager.getInstance().getStoreCapacities(false).get(builder.level);
						lim.food = one.capacity;
						lim.iron = one.capacity;
						lim.stone = one.capacity;
						lim.wood = one.capacity;
						resourceSyncThread.addLimit(lim);
					} else if(builder.type == 0) {
						BuildingLevelConfig one = ConfigManager.getInstance().getBuildingLevelTable(false).get(builder.level);
						lim.population = one.populationCap;
						lim.copper = one.copperCap;
						resourceSyncThread.addLimit(lim);
					}
				}

				for(int i=0; i<msg.getLearnedBattleArrayCount(); ++i) {
					BattleArray dat = msg.getLearnedBattleArray(i);
					BattleArrayData data = leader.getBattleArray(dat.getType().getNumber());
					// Known battle arrays and techs are updated in place; unknown ones are
					// created, loaded and added.
					if(data == null) {
						data = new BattleArrayData();
						data.fromProto(dat);
						leader.addBattleArray(data);
					}
					else {
						data.fromProto(dat);
					}
				}

				for(int i=0; i<msg.getStudiedTechCount(); ++i) {
					Tech dat = msg.getStudiedTech(i);
					TechData var = commander.getTech(dat.getType().getNumber());
					if(var == null) {
						var = new TechData();
						var.loadFrom(dat);
						commander.addTech(var);
					}
					else {
						var.loadFrom(dat);
					}
				}

				NetRequestQueue netQueue = (NetRequestQueue)scheduler.get("syncnetdata");
				netQueue.removeRequest(72, taskId);

				MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
				militaryMgr.removeUpgrade(taskId);

				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 165, 0, null,null);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs in again with an account built from the stored account info. socketHandleMsg calls it
	 * when the login socket reports ready with arg2 0 and flag 2734 is on.
	 */
	protected void sendReLogin() {
		AccountInfo account = LoginManager.getInstance().getAccountInfo();
		RequestSender.sendLogin(LoginManager.getInstance().buildAccount(account));
	}

	/**
	 * Replaces the upgrade list. Building, tech and tactical-deploy upgrades become UpgradeTasks
	 * with a type-specific subType; other kinds are skipped. The building and tech cases store the
	 * target id, while the tactical-deploy case leaves id unset. While flag 2737 is on, the chain
	 * then requests queue 31 with argument 2.
	 */
	protected boolean onUpgradeQueue(Queue msg,int code) {
		if(msg != null && code == 0) {
			MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
			long currentTime = System.nanoTime()/1000000L;
			militaryMgr.clearUpgrades();
			for(int i=0; i<msg.getTasksCount(); ++i) {
				Queue.Descriptor task = msg.getTasks(i);
				UpgradeReq taskDat = task.getUpgDat();
				if(taskDat.getWhich() == eUpgradable.BUILDING){
					UpgradeTask one = new UpgradeTask();
					one.id = taskDat.getId();
					one.cityId = taskDat.getCityId();
					one.upgradeType = UpgradeType.UPTYPE_BUILDING;
					one.subType = taskDat.getBuildingType().getNumber();
					one.taskId = task.getTaskId();
					one.startTime = currentTime;
					one.duration = task.getRemainTime();
					militaryMgr.addUpgrade(one);
				}
				else if(taskDat.getWhich() == eUpgradable.TECH) {
					UpgradeTask one = new UpgradeTask();
					one.cityId = taskDat.getCityId();
					one.upgradeType = UpgradeType.UPTYPE_TECH;
					one.subType = taskDat.getTech().getNumber();
					one.taskId = task.getTaskId();
					one.startTime = currentTime;
					one.duration = task.getRemainTime();
					one.id = taskDat.getId();
					militaryMgr.addUpgrade(one);
				}
				else if(taskDat.getWhich() == eUpgradable.TACTICAL_DEPLOY) {
					UpgradeTask one = new UpgradeTask();
					one.cityId = taskDat.getCityId();
					one.taskId = task.getTaskId();
					one.startTime = currentTime;
					one.duration = task.getRemainTime();
					one.upgradeType = UpgradeType.UPTYPE_BATTLEARRAY;
					one.subType = taskDat.getBattleArray().getNumber();
					militaryMgr.addUpgrade(one);
				}
			}
			if(GameConfig.isEnabled(2737)) {
				City city = GameContext.getInstance().getCity();
				RequestSender.sendQueue(city.idCounter.get(), 31, 2);
			}
		}
		return false;
	}

	/**
	 * For arg1 73, finds the tracked building task ids the pack no longer lists. When some remain
	 * and the city matches, it applies the pack and defense corps, drops their pending 73
	 * requests, passes the ids to addBuildQueueIds and refreshes the screen. Returns true when
	 * nothing was applied.
	 */
	protected boolean onUpgradeVarDat(VarDatPackAnswer msg, int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
			IdList list = new IdList();
			militaryMgr.fillBuildingIds(list);

			// keep only the ids the server no longer reports
			for(int i=0; i<msg.getTaskIdCount(); ++i) {
				// Example: tracked ids [5, 7, 9] and pack ids [7] leave [5, 9]. The --j after
				// removeAt keeps the inner index on the element that moved into the freed slot.
				for(int j=0; j<list.count; ++j) {
					if(msg.getTaskId(i) == list.get(j)) {
						list.removeAt(j);
						--j;
					}
				}
			}
			if(list.count > 0 && msg.getCityId() == city.cityId) {
				applyVarDat(msg);

				{
					Corps corps = msg.getCorps();
					city.defenseCorps.loadFromCorps(corps);
				}
				NetRequestQueue netQueue = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
				netQueue.removeRequests(73, list);

				militaryMgr.addBuildQueueIds(list);

				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 167, 0, null,null);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces the build queue with one TrainTask per queued training, added under its city id;
	 * force.id holds the queue task id. While flag 2737 is on, it then sends request 87, and
	 * socketHandleMsg routes arg1 87 to onRedAlertMsgs.
	 */
	protected boolean onTrainQueue(Queue msg,int code) {
		if(msg != null && code == 0) {
			MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
			long currentTime = System.nanoTime()/1000000L;
			militaryMgr.clearBuildQueue();
			for(int i=0; i<msg.getTasksCount(); ++i) {
				Queue.Descriptor task = msg.getTasks(i);
				TrainCorpsReq taskDat = task.getTrainDat();
				long cityId = taskDat.getCityId();
				TrainTask one = new TrainTask();
				one.playerId = taskDat.getPlayerId();
				one.cityId = taskDat.getCityId();
				one.startTime = currentTime;
				one.duration = task.getRemainTime();
				one.force.id = task.getTaskId();
				one.force.number = taskDat.getForce().getNumber();
				one.force.type = taskDat.getForce().getType().getNumber();
				militaryMgr.addBuildJob(cityId, one);
			}

			if(GameConfig.isEnabled(2737)) {
				RequestSender.sendCommonByTypeAlt(87);
			}
		}

		return false;
	}

	/**
	 * Handles arg1 74 in two independent parts. When the pack is for the current city, it is
	 * applied, this city's destroyed buildings are removed, and upgrade tasks aimed at them are
	 * dropped. Separately, when the command id is positive and no longer listed, the pending 74
	 * request and the military action and task with that id are removed and the screen refreshed.
	 * Only this second part decides the false return.
	 */
	protected boolean onBuildingDestroy(VarDatPackAnswer msg, int code) {
		if(msg != null && code == 0) {
			City city = GameContext.getInstance().getCity();
			long taskId = msg.getCmd().getId();
			boolean found = false;
			for(int i=0; i<msg.getTaskIdCount(); ++i) {
				if(msg.getTaskId(i) == taskId) {
					found = true;
					break;
				}
			}

			if(msg.getCityId() == city.cityId) {
				applyVarDat(msg);

				{
					Corps corps = msg.getCorps();
					IdList builderIds = new IdList();
					city.defenseCorps.loadFromCorps(corps);
					for(int i=0; i<msg.getBuildingCount(); ++i) {
						VarDatPackAnswer.BuildingSimple build = msg.getBuilding(i);
						// A building counts only if it belongs to the current city and its state
						// is DESTROYED.
						if(city.cityId == build.getCityId() && eBuildingState.DESTROYED == build.getState()) {
							city.removeBuilding(build.getId());
							builderIds.add(build.getId());
						}
					}

					if(builderIds.count > 0) {
						// drop the upgrade tasks of buildings that were destroyed
						ArrayList downList = new ArrayList<>();
						IdList upgradeIds = new IdList();
						MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
						// Upgrades are copied into a local list and scanned there. Building
						// upgrades whose target id matches a destroyed building have their task
						// ids collected, and these are removed in one call.
						militaryMgr.copyUpgrades((List) downList);
						for(int i=0; i<downList.size(); ++i) {
							UpgradeTask task = (UpgradeTask)downList.get(i);
							if(UpgradeType.UPTYPE_BUILDING == task.upgradeType) {
								for(int j=0; j<builderIds.count; ++j) {
									if(task.id == builderIds.get(j)) {
										upgradeIds.add(task.taskId);
									}
								}
							}
						}
						if(upgradeIds.count > 0) {
							militaryMgr.removeUpgrades(upgradeIds);
						}

						MainActivity act = (MainActivity)ActivityHolder.activity;
						if(act != null) {
							act.sendCommand(8, 172, 0, null,null);
						}
					}
				}
			}

			if(taskId > 0L && !found) {
				NetRequestQueue queue = (NetRequestQueue)GameContext.getInstance().getScheduler().get("syncnetdata");
				queue.removeRequest(74, taskId);

				MilitaryTaskManager militaryMgr = GameContext.getInstance().getMilitaryTaskManager();
				militaryMgr.removeMilitaryAction(taskId);
				militaryMgr.removeMilitaryTask(taskId);
				MainActivity act = (MainActivity)ActivityHolder.activity;
				if(act != null) {
					act.sendCommand(8, 166, 0, null,null);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Entry point for socket messages. For what 61440, with arg2 0, the game-world socket starts
	 * the id check and the login socket starts the re-login under flag 2734. For any arg2, the
	 * Connection registered for that socket id is then told it is ready. For what 61442, arg1
	 * picks the handler, obj is cast to that handler's payload type and arg2 is the result code.
	 * Unmatched values return false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what)
		{
		case 61440:
		{
			// For ready events obj carries the socket id string used both for the comparisons and
			// for the connection lookup.
			String sid = (String)msg.obj;
			if(msg.arg2 == 0 && "SOCKETID_GAMEWORLD".equals(sid)) {
				sendSyncRequest();
			} else if(msg.arg2 == 0 && "SOCKETID_LOGIN".equals(sid) && GameConfig.isEnabled(2734)) {
				sendReLogin();
			}

			Connection entry = MessageHub.getInstance().getSockets().get(sid);
			if(entry != null) {
				entry.onSocketReady();
			}
			break;
		}
		case 61442:
			// arg1 1 is handled only while flag 2734 is on; otherwise it falls through to the
			// break and returns false.
			if(1 == msg.arg1) {
				if(GameConfig.isEnabled(2734)) {
					return onReLoginAnswer((AccountAnswer)msg.obj, msg.arg2);
				}
			} else if(41 == msg.arg1) {
				return onCommonAnswer((CommonAnswer)msg.obj,msg.arg2);
			} else if(42 == msg.arg1 || 43 == msg.arg1) {
				return onExploreEnd((Explore)msg.obj,msg.arg2);
			} else if(805 == msg.arg1) {
				return onChatData((ChatData)msg.obj, msg.arg2);
			} else if(72 == msg.arg1) {
				return onBuildingSync((VarDatPackAnswer)msg.obj, msg.arg2);
			} else if(74 == msg.arg1) {
				return onBuildingDestroy((VarDatPackAnswer)msg.obj,msg.arg2);
			} else if(82 == msg.arg1) {
				return onVarDatSync((VarDatPackAnswer)msg.obj,msg.arg2);
			} else if(73 == msg.arg1) {
				return onUpgradeVarDat((VarDatPackAnswer)msg.obj,msg.arg2);
			} else if(15 == msg.arg1) {
				return onMailList((Maillist)msg.obj,msg.arg2);
			} else if(4 == msg.arg1) {
				return onCommonAnswerSync((CommonAnswer)msg.obj,msg.arg2);
			} else if(7 == msg.arg1) {
				return onPlayerInfo((PlayerInfoAnswer)msg.obj,msg.arg2);
			} else if(31 == msg.arg1) {
				return onQueueResp((Queue)msg.obj,msg.arg2);
			} else if(44 == msg.arg1) {
				return onCityInfo((CityInfoAnswer)msg.obj,msg.arg2);
			} else if(67 == msg.arg1) {
				return onActorList((ActorListAnswer)msg.obj, msg.arg2);
			} else if(17 == msg.arg1) {
				return onKnapsackInfo((PlayerInfoAnswer)msg.obj,msg.arg2);
			} else if(3 == msg.arg1) {
				return sendHeartbeat();
			} else if(2500 == msg.arg1) {
				return onAuditResult((PushAuditResult)msg.obj,msg.arg2);
			} else if(2504 == msg.arg1) {
				// Two push codes, 2504 and 2506, lead to the same leave-alliance handling.
				return onLeaveAllianceRead((Information)msg.obj,msg.arg2);
			} else if(2506 == msg.arg1) {
				return onLeaveAllianceRead((Information)msg.obj,msg.arg2);
			} else if(2501 == msg.arg1) {
				return onPersonnelChange((PushPersonnelChange)msg.obj,msg.arg2);
			} else if(2043 == msg.arg1) {
				return onAllianceSyncData((AllianceVarDatPack)msg.obj,msg.arg2);
			} else if(2021 == msg.arg1) {
				return onAllianceInfo((AllianceAnswer)msg.obj,msg.arg2);
			} else if(2042 == msg.arg1) {
				return onAllianceQueue((AllianceQueue)msg.obj,msg.arg2);
			} else if(813 == msg.arg1) {
				return onTroopsEscapeRead((Information)msg.obj,msg.arg2);
			} else if(802 == msg.arg1 || 2611 == msg.arg1) {
				// Single alerts under 802 and 2611 go to onRedAlertNew, while the alert lists
				// under 87 and 2045 go to onRedAlertMsgs.
				return onRedAlertNew((RedAlertMsg)msg.obj,msg.arg2);
			} else if(87 == msg.arg1 || 2045 == msg.arg1) {
				return onRedAlertMsgs((GetRedAlertMsgsAnswer)msg.obj, msg.arg2);
			} else if(2610 == msg.arg1) {
				return onAllianceEscapeRead((Information)msg.obj,msg.arg2);
			} else if(2612 == msg.arg1) {
				return syncCityState();
			} else if(817 == msg.arg1 || 2613 == msg.arg1) {
				return onInfoStored((Information)msg.obj,msg.arg2);
			} else if(816 == msg.arg1 || 2614 == msg.arg1) {
				return onAllianceClearTask((ParamForAllClear)msg.obj,msg.arg2);
			} else if(2615 == msg.arg1) {
				return onAllianceClear((ParamForAllClear)msg.obj,msg.arg2);
			} else if(2507 == msg.arg1) {
				return onRedAlertPush((RedAlertMsg)msg.obj, msg.arg2);
			} else if(818 == msg.arg1) {
				return onNewPeerage((ParamForNewPeerage)msg.obj,msg.arg2);
			} else if(811 == msg.arg1) {
				return onUpgradeLevel((ParamForUpgradeLevel)msg.obj,msg.arg2);
			} else if(815 == msg.arg1) {
				return onInfoSyncAndRead((Information)msg.obj,msg.arg2);
			} else if(2505 == msg.arg1) {
				return onMessageMarkRead((Information)msg.obj,msg.arg2);
			} else if(819 == msg.arg1) {
				return onTradeReportRead((Information)msg.obj,msg.arg2);
			} else if(18 == msg.arg1) {
				return onCapitalMove((CapitalMoveAnswer)msg.obj,msg.arg2);
			} else if(2609 == msg.arg1) {
				return onCommonReq((CommonReq)msg.obj,msg.arg2);
			} else if(804 == msg.arg1) {
				return onInfoMarkReadAndSync((Information)msg.obj,msg.arg2);
			} else if(822 == msg.arg1) {
				return onPosterInfo((Information)msg.obj,msg.arg2);
			} else if(807 == msg.arg1) {
				return onInfoMarkRead((Information)msg.obj,msg.arg2);
			} else if(8 == msg.arg1) {
				return onUpgradeAnswer((UpgradeAnswer)msg.obj,msg.arg2);
			} else if(823 == msg.arg1) {
				return onScenarioReportRead((Information)msg.obj,msg.arg2);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
