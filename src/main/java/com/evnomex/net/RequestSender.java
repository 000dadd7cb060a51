/*
 * Builds protobuf request messages for a game client and queues them on named socket connections
 * held by the MessageHub singleton. Most send methods wrap an eCommand in an Instruction, put it
 * into a request builder with the call's arguments, serialize it, and pass the bytes to sendBytes
 * with a socket id string and a numeric header command. Other send methods take a message the
 * caller already built and only choose the socket and header command. sendBytes puts a
 * PacketHeader in front of the body and enqueues the result as a SendTask. The remaining methods
 * open, reset and stop the connections and manage the hub's listeners, handlers and observers,
 * sharing two static fields: the initialized flag and one connect listener.
 */
package com.evnomex.net;

import android.util.Log;

import com.evnomex.game.GameConfig;
import com.evnomex.socket.Connection;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoAlliance.AlUpgradeReq;
import com.evnomex.protocol.ProtoAlliance.AllianceQueue;
import com.evnomex.protocol.ProtoAlliance.AuditMember;
import com.evnomex.protocol.ProtoAlliance.CreateAlliance;
import com.evnomex.protocol.ProtoAlliance.ModifyPoster;
import com.evnomex.protocol.ProtoAlliance.TrainAllyTroops;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.protocol.ProtoLogin.Authentication;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.ActorCreationReq;
import com.evnomex.protocol.ProtoPlayer.AssignAttrPoints;
import com.evnomex.protocol.ProtoPlayer.CheckIdReq;
import com.evnomex.protocol.ProtoPlayer.CreateNewCity;
import com.evnomex.protocol.ProtoPlayer.EndTask;
import com.evnomex.protocol.ProtoPlayer.EquipFitUp;
import com.evnomex.protocol.ProtoPlayer.EquipStrengthen;
import com.evnomex.protocol.ProtoPlayer.FinishJob;
import com.evnomex.protocol.ProtoPlayer.GetEnabledJobs;
import com.evnomex.protocol.ProtoPlayer.GiveLandUp;
import com.evnomex.protocol.ProtoPlayer.NewcomerGuideInfoV2;
import com.evnomex.protocol.ProtoPlayer.Queue;
import com.evnomex.protocol.ProtoPlayer.ReplyMakeFriend;
import com.evnomex.protocol.ProtoPlayer.ScoutReq;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Every member is static, so callers use the class without an instance, and its state is shared by
 * the whole process.
 */
public class RequestSender {
	
	/**
	 * Read by sendPacket: until registerHandler has run once, sendPacket drops its request. It is
	 * public and mutable, so setting it back to false lets the next registerHandler call register
	 * a handler again.
	 */
	public static boolean initialized = false;	
	/**
	 * A single listener instance shared by all callers. ensureListener adds this exact object only
	 * when findListener returns null for it, so repeated calls do not add it a second time.
	 */
	private static SocketAutoRespListener connectListener = new SocketAutoRespListener();
	
	/**
	 * Starts the hub first and only then checks for the listener, so the listener is attached to a
	 * started hub. Calling this again is harmless because the null check skips the add.
	 */
	public static void ensureListener() {
		MessageHub hub = MessageHub.getInstance();
		hub.start();
		if (hub.findListener(connectListener) == null) {
			hub.addListener(connectListener);
		}
	}
	/**
	 * Registers at most one handler, on the first call only. 12289 selects HandshakeHandler, 12290
	 * selects HeartbeatHandler, and any other value registers nothing. The flag is set in every
	 * case, so calling with 5 first and 12289 later registers no handler at all and still enables
	 * sendPacket.
	 */
	public static void registerHandler(int cmd) {
		if (initialized == false) {
			MessageHub hub = MessageHub.getInstance();
			if (12289 == cmd) {	
				hub.register(new HandshakeHandler());
			} else if (12290 == cmd) {
				hub.register(new HeartbeatHandler());
			}
			initialized = true;
		}
	}
	
	/**
	 * Pass-through to the hub's observer list. removeObserver is the matching call.
	 */
	public static void addObserver(MessageHandler observer) {
		MessageHub.getInstance().addObserver(observer);
	}
	
	/**
	 * This path differs from the send* methods, which go through sendBytes and never read the
	 * flag. It enqueues a ConfigRequest only after registerHandler has set initialized. Before
	 * that the request is dropped, and the void return gives the caller no sign of it.
	 */
	public static void sendPacket(ConfigRequest msg) {
		if (initialized) {
			MessageHub hub = MessageHub.getInstance();			
			hub.enqueueRequest(msg);		
		}
	}

	/**
	 * sid is one of the socket id strings used across this class, such as SOCKETID_GAMEWORLD or
	 * SOCKETID_LOGIN.
	 */
	public static void closeSocket(String sid) {
		MessageHub hub = MessageHub.getInstance();	
		hub.closeSocket(sid);
	}

	/**
	 * Puts the SCOUT instruction and the target coordinates into a ScoutReq and queues it on the
	 * game-world socket with header command 19. The boolean comes from sendBytes, which reports
	 * that the request was queued.
	 */
	public static boolean sendScout(int x, int y) {
		Instruction.Builder ib = Instruction.newBuilder();
		ib.setCmd(ProtoBasis.eCommand.SCOUT);
		ProtoPlayer.Position.Builder pos = ProtoPlayer.Position.newBuilder();
		pos.setX(x);
		pos.setY(y);
		ScoutReq.Builder eqr = ProtoPlayer.ScoutReq.newBuilder();
		eqr.setCmd(ib);
		eqr.setDestPos(pos);
		return sendBytes(eqr.build().toByteArray(), "SOCKETID_GAMEWORLD", 19);
	}
	
	/**
	 * The four values are the points added to attack, defense, speed and luck. No range check is
	 * made here, so any int, negative or zero included, is serialized as given with header command
	 * 49.
	 */
	public static boolean sendAssignAttrPoints(int atk, int def, int spd, int lck) {
		Instruction.Builder ib = Instruction.newBuilder();
		ib.setCmd(ProtoBasis.eCommand.ATTR_POINTS_ASSIGN_REQ);
		AssignAttrPoints.Builder eqr = AssignAttrPoints.newBuilder();
		eqr.setCmd(ib);
		eqr.setToAttack(atk);
		eqr.setToDefense(def);
		eqr.setToSpeed(spd);
		eqr.setToLucky(lck);
		return sendBytes(eqr.build().toByteArray(), "SOCKETID_GAMEWORLD", 49);
	}
	
	/**
	 * Builds the FinishJob message from a job id and the current city id. It uses header command
	 * 66, the same as sendFinishJob, which takes a message the caller already built.
	 */
	public static boolean sendFinishJobById(int id, long cityId) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.FINISH_JOB);
		FinishJob.Builder finishjob = FinishJob.newBuilder();
		finishjob.setCmd(instr);
		finishjob.setJobId(id);
		finishjob.setCurCityId(cityId);

		return sendBytes(finishjob.build().toByteArray(), "SOCKETID_GAMEWORLD", 66);

	}
	
	public static boolean sendSpeedup(int which, long id, int sceheme) {
		ProtoPlayer.SpeedupReq.Builder speedup = ProtoPlayer.SpeedupReq
				.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.SPEEDUP);
		speedup.setCmd(instr);
		speedup.setTaskId(id);
		// which must be the number of a defined eCanSpeedup value. For an unknown number, valueOf
		// returns null and the generated setter throws NullPointerException before anything is
		// queued.
		speedup.setWhich(ProtoBasis.eCanSpeedup.valueOf(which));
		speedup.setSchemeId(sceheme);
		return sendBytes(speedup.build().toByteArray(), "SOCKETID_GAMEWORLD", 11);
	}
	
	/**
	 * type goes through eBuildingType.valueOf, so an unknown number throws, as in sendSpeedup. The
	 * slot pos travels only in the X field of a Position; Y is left unset. The type and city are
	 * logged before the request is queued with header command 10.
	 */
	public static boolean sendBuild(int type, long cityId, long id, int pos) {
		ProtoPlayer.BuildReq.Builder build = ProtoPlayer.BuildReq.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.BUILDX);
		build.setCmd(instr);
		build.setBuildingId(id);
		build.setCityId(cityId);
		build.setType(ProtoBasis.eBuildingType.valueOf(type));
		ProtoPlayer.Position.Builder BuildPos = ProtoPlayer.Position
				.newBuilder();
		BuildPos.setX(pos);
		build.setPos(BuildPos);
		Log.i("jsmith", "---createBuilding: type:" + type + "--cityId:"
				+ cityId);

		return sendBytes(build.build().toByteArray(), "SOCKETID_GAMEWORLD", 10);
	}
	
	/**
	 * name is passed to a protobuf string setter, which throws NullPointerException on null, so
	 * callers need a non-null name. Queued with header command 81.
	 */
	public static boolean sendCreateCity(int tile, String name, long cityid) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.CREATE_NEW_CITY);
		CreateNewCity.Builder instr2 = CreateNewCity.newBuilder();
		instr2.setCmd(instr);
		instr2.setTileId(tile);
		instr2.setName(name);
		instr2.setCityId(cityid);

		return sendBytes(instr2.build().toByteArray(), "SOCKETID_GAMEWORLD", 81);
	}
	
	/**
	 * Carries only the player id besides the JOIN instruction. Header command 4.
	 */
	public static boolean sendJoinGame(long id) {
		ProtoPlayer.JoinGame.Builder instr2 = ProtoPlayer.JoinGame.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.JOIN);
		instr2.setCmd(instr);
		instr2.setPlayerId(id);
		
		return sendBytes(instr2.build().toByteArray(), "SOCKETID_GAMEWORLD", 4);
	}
	
	/**
	 * cmd does two jobs here. It selects the eCommand inside the instruction and is also the
	 * header command, so the two always agree. For example, cmd 30 yields an Instruction with
	 * eCommand number 30 and a header command of 30. A number with no eCommand value makes valueOf
	 * return null and the setter throw.
	 */
	public static boolean sendEndTask(long id, int cmd) {
		Instruction.Builder instr = Instruction.newBuilder();

		instr.setCmd(ProtoBasis.eCommand.valueOf(cmd) );
		EndTask.Builder finishtask = EndTask.newBuilder();
		finishtask.setCmd(instr);
		finishtask.setTaskId(id);

		return sendBytes(finishtask.build().toByteArray(), "SOCKETID_GAMEWORLD",
				cmd);
	}

	/**
	 * Uses the same two-way cmd as sendEndTask. type is also converted with valueOf, so both
	 * numbers need defined enum values or the request is never built.
	 */
	public static boolean sendQueue(long cityId, int cmd, int type) {
		Instruction.Builder instr = Instruction.newBuilder();

		instr.setCmd(ProtoBasis.eCommand.valueOf(cmd) );
		Queue.Builder finishtask = Queue.newBuilder();
		finishtask.setCmd(instr);
		finishtask.setType(ProtoBasis.eQueueType.valueOf(type));
		finishtask.setCityId(cityId);

		return sendBytes(finishtask.build().toByteArray(), "SOCKETID_GAMEWORLD",
				cmd);
	}

	/**
	 * All five int codes are converted with valueOf and set without condition. Each one needs a
	 * defined value in its own enum, because a single null from valueOf makes its setter throw.
	 * Queued with header command 8.
	 */
	public static boolean sendUpgrade(long id, long cityId, int which,
			int tech, int marchLayout, int skilltype, int buildType) {
		ProtoPlayer.UpgradeReq.Builder upgrade = ProtoPlayer.UpgradeReq
				.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.UPGRADE);
		upgrade.setCmd(instr);
		upgrade.setId(id);
		upgrade.setCityId(cityId);
		upgrade.setWhich(ProtoBasis.eUpgradable.valueOf(which));
		upgrade.setTech(ProtoBasis.eTech.valueOf(tech));
		upgrade.setBattleArray(ProtoBasis.eBattleArray.valueOf(marchLayout));
		upgrade.setSkillType(ProtoBasis.eSkill.valueOf(skilltype));
		upgrade.setBuildingType(ProtoBasis.eBuildingType.valueOf(buildType));

		return sendBytes(upgrade.build().toByteArray(), "SOCKETID_GAMEWORLD", 8);
	}

	/**
	 * forces is passed through as given. The player, city and barracks ids go into the request
	 * next to it, with header command 46.
	 */
	public static boolean sendTrainCorps(long playerId, long cityId,
			long barrackId, ProtoPlayer.ForcesBranch forces) {
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.TRAINING_REQ);
		ProtoPlayer.TrainCorpsReq.Builder instr = ProtoPlayer.TrainCorpsReq
				.newBuilder();
		instr.setCmd(instr2);
		instr.setPlayerId(playerId);
		instr.setCityId(cityId);
		instr.setBarrackId(barrackId);
		instr.setForce(forces);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 46);
	}

	/**
	 * resAmounts is a raw List, and each element is cast to ResAmount in index order. An element
	 * of another type throws ClassCastException during the loop, before sendBytes runs, so nothing
	 * is queued. An empty list still sends a request with no amounts.
	 */
	public static boolean sendTransportResources(long playerId, long cityId,
			List resAmounts) {
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.TRANSPORT_RES);
		ProtoPlayer.TransportResReq.Builder instr = ProtoPlayer.TransportResReq
				.newBuilder();
		instr.setCmd(instr2);
		instr.setFromCity(playerId);
		instr.setToCity(cityId);

		for (int i = 0; i < resAmounts.size(); i++) {
			ProtoBasis.ResAmount res = (ProtoBasis.ResAmount) resAmounts.get(i);
			instr.addResAmount(res);
		}

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 53);
	}

	/**
	 * The destination is a ready Position message, unlike sendScout, which builds one from
	 * coordinates. Header command 18.
	 */
	public static boolean sendMoveCapital(long cityId,
			ProtoPlayer.Position dest) {
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.MOVE_CAPITAL);
		ProtoPlayer.CapitalMove.Builder msg = ProtoPlayer.CapitalMove
				.newBuilder();
		msg.setCmd(instr2);
		msg.setCityId(cityId);
		msg.setDestPos(dest);

		return sendBytes(msg.build().toByteArray(), "SOCKETID_GAMEWORLD", 18);
	}
	
	/**
	 * cityName is optional. It is set only when non-null because protobuf string setters reject
	 * null, so a null name sends the request without that field. Header command 44.
	 */
	public static boolean sendCityInfo(long playerId, String cityName) {
		ProtoPlayer.CityInfoReq.Builder msg = ProtoPlayer.CityInfoReq
				.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_CITY_INFO);
		msg.setCmd(instr);
		msg.setCityId(playerId);
		if (cityName != null) {
			msg.setCityName(cityName);
		}

		return sendBytes(msg.build().toByteArray(), "SOCKETID_GAMEWORLD", 44);
	}

	/**
	 * The caller builds the whole message, Instruction included. Only the header command is chosen
	 * here, from cmd. This method does not check that cmd matches the instruction.
	 */
	public static boolean sendAllianceAttack(ProtoAlliance.AllianceAttack alatk, int cmd) {

		return sendBytes(alatk.toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}

	/**
	 * Prebuilt alliance messages like this one and the ones below get a fixed header command per
	 * method: 2036 here, 2038 for the list, 2023 for applying to join, and so on.
	 */
	public static boolean sendAllianceEvents(ProtoAlliance.AllianceEventsReq events) {

		return sendBytes(events.toByteArray(), "SOCKETID_GAMEWORLD", 2036);
	}

	public static boolean sendAllianceList(ProtoAlliance.AllianceListReq list) {

		return sendBytes(list.toByteArray(), "SOCKETID_GAMEWORLD", 2038);
	}

	/**
	 * Like sendAllianceAttack, the header command comes from the caller's cmd and not from the
	 * message.
	 */
	public static boolean sendRecallCorps(ProtoAlliance.AllianceRecallCorps recall, int cmd) {

		return sendBytes(recall.toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}

	public static boolean sendApplyToJoin(ProtoAlliance.ApplyToJoin apply) {

		return sendBytes(apply.toByteArray(), "SOCKETID_GAMEWORLD", 2023);
	}

	public static boolean sendCreateAlliance(CreateAlliance create) {
		return sendBytes(create.toByteArray(), "SOCKETID_GAMEWORLD", 2000);
	}

	public static boolean sendDonateCorps(ProtoAlliance.DonateCorps donate) {
		return sendBytes(donate.toByteArray(), "SOCKETID_GAMEWORLD", 2016);
	}

	public static boolean sendDonateItem(ProtoAlliance.DonateItem dateItem) {
		return sendBytes(dateItem.toByteArray(), "SOCKETID_GAMEWORLD", 2017);
	}

	public static boolean sendDonateRes(ProtoAlliance.DonateRes donateRes) {
		return sendBytes(donateRes.toByteArray(), "SOCKETID_GAMEWORLD", 2014);
	}
	
	public static boolean sendGetAllianceInfo(ProtoAlliance.GetAllianceInfo information) {
		return sendBytes(information.toByteArray(), "SOCKETID_GAMEWORLD", 2021);
	}

	public static boolean sendInviteToJoin(ProtoAlliance.InviteToJoin join) {

		return sendBytes(join.toByteArray(), "SOCKETID_GAMEWORLD", 2024);
	}

	/**
	 * Sends a caller-built CommonReq under the fixed header command 2043, whatever eCommand its
	 * instruction holds. sendCommonByType builds a CommonReq itself instead.
	 */
	public static boolean sendCommonReq(ProtoBasis.CommonReq commonReq) {
		return sendBytes(commonReq.toByteArray(), "SOCKETID_GAMEWORLD", 2043);
	}

	/**
	 * The caller supplies the Instruction, but the header command is fixed at 33 whatever eCommand
	 * that instruction carries.
	 */
	public static boolean sendCancelTask(Instruction instr, long taskId) {
		ProtoPlayer.CancelTask.Builder msg = ProtoPlayer.CancelTask
				.newBuilder();
		msg.setCmd(instr);
		msg.setTaskId(taskId);
		return sendBytes(msg.build().toByteArray(), "SOCKETID_GAMEWORLD", 33);
	}

	/**
	 * Builds the same AlUpgradeReq type as sendAllianceBattleArrayUpgrade. This one sets which to
	 * TECH, fills only whichTech, and uses header command 2010.
	 */
	public static boolean sendAllianceTechUpgrade(ProtoBasis.eAllianceTech which) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_UPGRADE_TECH);
		AlUpgradeReq.Builder alreq = AlUpgradeReq.newBuilder();
		alreq.setCmd(instr);
		alreq.setWhichTech(which);
		alreq.setWhich(ProtoBasis.eUpgradable.TECH);

		return sendBytes(alreq.build().toByteArray(), "SOCKETID_GAMEWORLD", 2010);
	}

	/**
	 * Counterpart of sendAllianceTechUpgrade. It sets which to TACTICAL_DEPLOY, fills only
	 * battleArray, and uses header command 2039.
	 */
	public static boolean sendAllianceBattleArrayUpgrade(
			ProtoBasis.eBattleArray which) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_UPGRADE_BATTLE_ARRAY);
		AlUpgradeReq.Builder alreq = AlUpgradeReq.newBuilder();
		alreq.setCmd(instr);
		alreq.setBattleArray(which);
		alreq.setWhich(ProtoBasis.eUpgradable.TACTICAL_DEPLOY);

		return sendBytes(alreq.build().toByteArray(), "SOCKETID_GAMEWORLD", 2039);
	}

	/**
	 * Builds GetEnabledJobs from a type. It uses header command 63, the same as
	 * sendGetEnabledJobs, which takes a message the caller already built.
	 */
	public static boolean sendGetEnabledJobsByType(ProtoBasis.eJobType type) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_ENABLED_JOBS);
		GetEnabledJobs.Builder jobs = GetEnabledJobs.newBuilder();
		jobs.setCmd(instr);
		jobs.setType(type);

		return sendBytes(jobs.build().toByteArray(), "SOCKETID_GAMEWORLD", 63);
	}

	/**
	 * Goes to the login socket, not the game world. It uses header command 1, the same as
	 * sendAccountLogin, which builds the Account from separate strings.
	 */
	public static boolean sendLogin(ProtoLogin.Account account) {
		ProtoLogin.AccountReq.Builder accountReqBuilder = ProtoLogin.AccountReq
				.newBuilder();
		Instruction.Builder instruction = Instruction.newBuilder();
		instruction.setCmd(ProtoBasis.eCommand.LOGIN);
		accountReqBuilder.setCmd(instruction);
		accountReqBuilder.setAccount(account);
		return sendBytes(accountReqBuilder.build().toByteArray(),
				"SOCKETID_LOGIN", 1);
	}

	/**
	 * Uses its own socket id, SOCKETID_VERSION_VERIFY, which sendRaw connects with a
	 * VersionVerifyHandler. The serialized length is logged before the request is queued with
	 * header command 90.
	 */
	public static boolean sendVersionInfo(ProtoLogin.VersionInfo versionInfo) {

		byte[] body = versionInfo.toByteArray();
        Log.e("mlee -----", "body size is ---> "+body.length);
		return sendBytes(body, "SOCKETID_VERSION_VERIFY", 90);
	}

	/**
	 * The header command comes from cmd, so one message type can be sent under different commands.
	 */
	public static boolean sendAttack(ProtoPlayer.AttackData attack, int cmd) {
		return sendBytes(attack.toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}

	public static boolean sendBuy(ProtoPlayer.Buy buy) {
		return sendBytes(buy.toByteArray(), "SOCKETID_GAMEWORLD", 61);
	}

	public static boolean sendBuyLoyalty(ProtoPlayer.BuyLoyalty loyalty) {
		return sendBytes(loyalty.toByteArray(), "SOCKETID_GAMEWORLD", 96);
	}

	public static boolean sendChallenge(ProtoPlayer.ChallengeReq challeage) {
		return sendBytes(challeage.toByteArray(), "SOCKETID_GAMEWORLD", 113);
	}

	public static boolean sendChat(ProtoPlayer.ChatData chat) {
		return sendBytes(chat.toByteArray(), "SOCKETID_GAMEWORLD", 12);
	}
	
	/**
	 * Wraps the commodity with the SELL_TO_SYS instruction. Header command 60.
	 */
	public static boolean sendSellToSys(ProtoPlayer.Commodity request) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.SELL_TO_SYS);
		ProtoPlayer.SellToSys.Builder req = ProtoPlayer.SellToSys.newBuilder();
		req.setCmd(instr);
		req.setGoods(request);
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", 60);
	}

	/**
	 * @param cmd
	 *            --> ProtoBasis.eCommand
	 */
	public static boolean sendConsign(ProtoPlayer.Commodity request, int cmd) {
		// cmd both selects the instruction's eCommand and becomes the header command, as in
		// sendEndTask. An unknown number throws before anything is queued.
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.valueOf(cmd));
		ProtoPlayer.Consign.Builder req = ProtoPlayer.Consign.newBuilder();
		req.setCmd(instr);
		req.setGoods(request);
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}

	public static boolean sendDissolveFriendship(
			ProtoPlayer.DissolveFriendship friendship) {
		return sendBytes(friendship.toByteArray(), "SOCKETID_GAMEWORLD", 55);
	}

	public static boolean sendEquipCraft(ProtoPlayer.EquipCraftReq req) {
		return sendBytes(req.toByteArray(), "SOCKETID_GAMEWORLD", 115);
	}

	/* 装备强化 */
	public static boolean sendEquipStrengthen(ProtoPlayer.Equipment equip) {
		// Wraps the equipment with the STRENGTHEN instruction and queues it with header command
		// 26.
		EquipStrengthen.Builder equipstrength = ProtoPlayer.EquipStrengthen
				.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.STRENGTHEN);
		equipstrength.setCmd(instr);
		equipstrength.setEquip(equip);

		return sendBytes(equipstrength.build().toByteArray(),
				"SOCKETID_GAMEWORLD", 26);
	}

	public static boolean sendEquipFitUp(ProtoPlayer.Equipment equipment,
			ProtoBasis.eFitUpFlag flag) {

		// flag is passed through unchanged next to the equipment. Header command 25.
		EquipFitUp.Builder instr = EquipFitUp.newBuilder();
		Instruction.Builder main = Instruction.newBuilder();
		main.setCmd(ProtoBasis.eCommand.FIT_UP);
		instr.setCmd(main);
		instr.setEquip(equipment);
		instr.setFlag(flag);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 25);
	}

	/**
	 * Header command 66, the same as sendFinishJobById. sendFinishActivity sends the same message
	 * type under 117.
	 */
	public static boolean sendFinishJob(ProtoPlayer.FinishJob job) {
		return sendBytes(job.toByteArray(), "SOCKETID_GAMEWORLD", 66);
	}

	public static boolean sendAllianceTrainTroops(
			ProtoPlayer.ForcesBranch forces) {
		// Unlike sendTrainCorps, no player, city or barracks id is sent, only the forces, under
		// header command 2012.
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_TRAIN_TROOPS);
		TrainAllyTroops.Builder train = TrainAllyTroops.newBuilder();
		train.setCmd(instr);
		train.setForce(forces);

		return sendBytes(train.build().toByteArray(), "SOCKETID_GAMEWORLD", 2012);
	}

	public static boolean sendGetEnabledJobs(ProtoPlayer.GetEnabledJobs jobs) {
		return sendBytes(jobs.toByteArray(), "SOCKETID_GAMEWORLD", 63);
	}
	
	public static boolean sendGetItems(ProtoPlayer.GetItems jobs) {
		return sendBytes(jobs.toByteArray(), "SOCKETID_GAMEWORLD", 108);
	}
	
	
	public static boolean sendGoodsReq(ProtoPlayer.GoodsReq req) {
		// The header command is read from the message itself, through its Instruction's eCommand
		// number, so header and instruction always agree. An instruction holding eCommand number
		// 61 gives header command 61.
		return sendBytes(req.toByteArray(), "SOCKETID_GAMEWORLD", req.getCmd().getCmd().getNumber());
	}

	public static boolean sendMailForwarding(
			ProtoPlayer.MailForwarding mailForwarding) {
		return sendBytes(mailForwarding.toByteArray(), "SOCKETID_GAMEWORLD", 100);
	}

	public static boolean sendMaillist(ProtoPlayer.Maillist list) {
		return sendBytes(list.toByteArray(), "SOCKETID_GAMEWORLD", 107);
	}

	public static boolean sendMakeFriend(ProtoPlayer.MakeFriend friend) {
		return sendBytes(friend.toByteArray(), "SOCKETID_GAMEWORLD", 54);
	}

	public static boolean sendMarkAsRead(ProtoPlayer.MarkAsReadReq read) {
		return sendBytes(read.toByteArray(), "SOCKETID_GAMEWORLD", 47);
	}

	public static boolean sendMessage(ProtoPlayer.MyMessage msg, int cmd) {
		return sendBytes(msg.toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}

	public static boolean sendPasswordMod(ProtoPlayer.PasswordMod passwordMod) {
		return sendBytes(passwordMod.toByteArray(), "SOCKETID_GAMEWORLD", 122);
	}
	
	public static boolean sendGiveUpLand(ProtoPlayer.Position Position) {
		
		// The position goes into the where field under the GIVE_UP instruction. Header command 84.
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GIVE_UP);
		GiveLandUp.Builder land = GiveLandUp.newBuilder();
		land.setCmd(instr);
		land.setWhere(Position);

		return sendBytes(land.build().toByteArray(), "SOCKETID_GAMEWORLD", 84);
	}

	public static boolean sendSelectPurchaseScheme(
			ProtoPlayer.SelectPurchaseScheme scheme) {
		// Like sendGoodsReq, the header command comes from the message's own instruction.
		// sendSelectRenewVigorScheme sends the same type under a fixed 114.
		return sendBytes(scheme.toByteArray(), "SOCKETID_GAMEWORLD", 
				scheme.getCmd().getCmd().getNumber());
	}
	
	public static boolean sendSetDefensiveBattleArray(ProtoPlayer.SetDefensiveBattleArray barray) {
		return sendBytes(barray.toByteArray(), "SOCKETID_GAMEWORLD", 95);
	}
	
	public static boolean sendSkillApply(ProtoPlayer.SkillApply skill) {
		// The header command is taken from the message's own instruction number.
		return sendBytes(skill.toByteArray(), "SOCKETID_GAMEWORLD",
				skill.getCmd().getCmd().getNumber());
	}
	
	public static boolean sendAllianceSpeedup(ProtoPlayer.SpeedupReq speedup) {
		// Takes a ready SpeedupReq and sends it under header command 2030. sendSpeedup builds its
		// own and uses 11.
		return sendBytes(speedup.toByteArray(), "SOCKETID_GAMEWORLD", 2030);
	}
	
	public static boolean sendSpendGoldAutoBuyFood(ProtoPlayer.SpendGoldAutoBuyFood foodbuy){
		return sendBytes(foodbuy.toByteArray(), "SOCKETID_GAMEWORLD", 103);
	}
	
	public static boolean sendUseItem(ProtoPlayer.UseItemReq item){
		return sendBytes(item.toByteArray(), "SOCKETID_GAMEWORLD", 104);
	}
	public static boolean sendVarDatPack(ProtoPlayer.VarDatPackReq pack, int cmd){
		return sendBytes(pack.toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}
	
	/**
	 * One call puts every id either in acceptees or in rejectees, never in both. Accepting some
	 * ids and rejecting others takes two calls. An empty iterable sends empty lists, and a null
	 * element makes the protobuf addAll call throw NullPointerException.
	 */
	public static boolean sendReplyMakeFriend(Iterable<? extends Long> ids, boolean accept) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.REPLY_MAKE_FRIEND);
		ReplyMakeFriend.Builder req = ReplyMakeFriend.newBuilder();
		req.setCmd(instr);
		if (accept) {
			req.addAllAcceptees(ids);
		} else {
			req.addAllRejectees(ids);
		}
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", 58);
	}
	
	public static boolean sendGetActorByName(String name, long id) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_ACTOR_BY_NAME);
		ProtoPlayer.GetActor.Builder req = ProtoPlayer.GetActor.newBuilder();
		req.setCmd(instr);
		// name goes to a string setter and may not be null, unlike the optional names in
		// sendWhereAreYou.
		req.setName(name);
		req.setPlayerId(id);
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", 68);
	}
	
	/**
	 * Both arguments are names, not numeric ids. Each is set only when non-null, so passing two
	 * nulls sends just the WHERE_ARE_YOU instruction under header command 88.
	 */
	public static boolean sendWhereAreYou(String playerId, String cityId) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.WHERE_ARE_YOU);
		ProtoPlayer.WhereAreYou.Builder req = ProtoPlayer.WhereAreYou.newBuilder();
		req.setCmd(instr);
		if (playerId != null) {
			req.setPlayerName(playerId);
		}
		if (cityId != null) {
			req.setCityName(cityId);
		}
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", 88);		
	}
	
	/**
	 * Opens a connection; it sends nothing. The socket id picks the handler: LoginMessageHandler
	 * for login, CompletePacketHandler for the game world, VersionVerifyHandler for version
	 * checks. Each call creates a new handler instance. Any other id returns false without calling
	 * connect. Otherwise the result is whatever hub.connect returns.
	 */
	public static boolean sendRaw(String connectionid, String serveraddr, int serverport) {
		MessageHub hub = MessageHub.getInstance();
		boolean ret = false;
		if ("SOCKETID_LOGIN".equals(connectionid)) {
			LoginMessageHandler loginHander = new LoginMessageHandler();
			ret = hub.connect(serveraddr, serverport, loginHander, "SOCKETID_LOGIN");
		} else if ("SOCKETID_GAMEWORLD".equals(connectionid)) {
			CompletePacketHandler completePacketHandler = new CompletePacketHandler();
			ret = hub.connect(serveraddr, serverport, completePacketHandler,
					"SOCKETID_GAMEWORLD");
		} else if ("SOCKETID_VERSION_VERIFY".equals(connectionid)) {
			VersionVerifyHandler versionVerifyHandler = new VersionVerifyHandler();
			ret = hub.connect(serveraddr, serverport, versionVerifyHandler,
					"SOCKETID_VERSION_VERIFY");
		}
		return ret;
	}
	
	public static boolean sendCreateActor(String name, String cityName,
			int userId, int headid) {

		// The actor carries name, city name, user id and avatar id. The request goes to the
		// game-world socket, not the login socket, with header command 34.
		ActorCreationReq.Builder instr = ActorCreationReq.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.CREATE_ACTOR);
		instr.setCmd(instr2);
		ProtoPlayer.Actor.Builder actor = ProtoPlayer.Actor.newBuilder();

		actor.setCityName(cityName);
		actor.setName(name);
		actor.setUserId(userId);
		actor.setAvatarId(headid);
		instr.setActor(actor);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 34);
	}
	
	public static boolean sendAuthenticate(String deviceId, String udId,
			ProtoLogin.Account account) {

		// deviceId is written to the sessionId field and udId to the uid field, next to the
		// account. Sent on the login socket with header command 93.
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AUTHENTICATE);
		Authentication.Builder authentication = Authentication.newBuilder();

		authentication.setCmd(instr);
		authentication.setSessionId(deviceId);
		authentication.setUid(udId);
		authentication.setAccount(account);

		return sendBytes(authentication.build().toByteArray(),
				"SOCKETID_LOGIN", 93);
	}
	
	public static boolean sendAccountLogin(String username, String password,
			String clientVersion) {
		// Builds the Account from the three strings. Each goes to a protobuf setter, so none may
		// be null. Header command 1 on the login socket, the same as sendLogin.
		ProtoLogin.AccountReq.Builder instr = ProtoLogin.AccountReq
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.LOGIN);
		instr.setCmd(instr2);
		ProtoLogin.Account.Builder actor = ProtoLogin.Account.newBuilder();

		actor.setName(username);
		actor.setPassword(password);
		actor.setClientVersion(clientVersion);
		instr.setAccount(actor);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_LOGIN", 1);
	}
	
	/**
	 * As in sendTransportResources, each element of the raw list is cast to Position in order. A
	 * wrong type throws before anything is queued. Header command 37.
	 */
	public static boolean sendGetTiles(List pos) {
		ProtoPlayer.TilesReq.Builder instr = ProtoPlayer.TilesReq.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.GET_TILES);
		instr.setCmd(instr2);

		for (int i = 0; i < pos.size(); i++) {
			ProtoPlayer.Position position = (ProtoPlayer.Position) pos.get(i);
			instr.addPos(position);
		}

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 37);
	}
	
	public static boolean sendNewcomerGuide(boolean finished, int stage) {
		// The instruction uses SET_NEWCOMER_GUIDE_INFO_V3 while the body type is
		// NewcomerGuideInfoV2. Header command 109.
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.SET_NEWCOMER_GUIDE_INFO_V3);
		NewcomerGuideInfoV2.Builder instr2 = NewcomerGuideInfoV2
				.newBuilder();
		instr2.setCmd(instr);
		instr2.setIsFinished(finished);
		instr2.setStage(stage);

		return sendBytes(instr2.build().toByteArray(), "SOCKETID_GAMEWORLD", 109);
	}

	

	/**
	 * Every send* method ends here. It frames one request by filling a SendTask with the header
	 * command and socket id, then writing the serialized header followed by the body into a buffer
	 * sized for exactly both. It does not read the initialized flag, so these requests are queued
	 * even before registerHandler has run.
	 */
	private static boolean sendBytes(byte[] msg, String connectionid, int cmd) {
		MessageHub hub = MessageHub.getInstance();
		SendTask st = new SendTask();
		st.cmd = cmd;
		st.socketId = connectionid;
		int size = msg.length;		
		PacketHeader header = new PacketHeader();
		// The length field counts only the body, not the header. For example, a 30-byte body gives
		// header.bodyLength 30 in a 46-byte buffer.
		header.bodyLength = size;
		header.command = cmd;
		byte[] headerBytes = header.toBytes(true);
		// 16-byte header followed by the message body
		st.buffer = ByteBuffer.allocate(size + PacketHeader.SIZE);
		st.buffer.put(headerBytes);
		st.buffer.put(msg);
		// flip sets the limit to the bytes written and the position back to 0, so a reader of the
		// buffer sees header plus body. Without it, the position would sit at the end and nothing
		// would remain to read.
		st.buffer.flip();
		hub.enqueue(st);
		// Returns true once the task is queued. A connection or write that fails later cannot
		// change this value.
		return true;
	}
	
	/**
	 * init runs first, and then all three socket ids are closed. In the shown code, sendRaw is the
	 * method that opens connections again afterwards.
	 */
	public static void startSockets() {
		MessageHub hub = MessageHub.getInstance();
		hub.init();
		hub.closeSocket("SOCKETID_LOGIN");
		hub.closeSocket("SOCKETID_GAMEWORLD");
		hub.closeSocket("SOCKETID_VERSION_VERIFY");
	}

	/**
	 * Counterpart of addObserver.
	 */
	public static void removeObserver(MessageHandler observer) {
		MessageHub hub = MessageHub.getInstance();
		hub.removeObserver(observer);
	}
	
	/**
	 * GameConfig.serverId is read when the call is made, so it needs its intended value before
	 * this request is built. Header command 39.
	 */
	public static boolean sendGetActors(int userId) {

		ProtoPlayer.GetActorsReq.Builder instr = ProtoPlayer.GetActorsReq
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.GET_ACTORS);
		instr.setCmd(instr2);
		instr.setServerId(GameConfig.serverId);
		instr.setUserId(userId);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 39);
	}
	
	
	/**
	 * whichRank is converted to ePlacardType, and an unknown number throws. rankId goes into the
	 * firstNth field. Header command 14.
	 */
	public static boolean sendGetRankInfo(int whichRank, int rankId) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_RANK_INFO);
		ProtoPlayer.RankInfoReq.Builder rank = ProtoPlayer.RankInfoReq
				.newBuilder();
		rank.setCmd(instr);
		rank.setType(ProtoBasis.ePlacardType.valueOf(whichRank));
		rank.setFirstNth(rankId);

		return sendBytes(rank.build().toByteArray(), "SOCKETID_GAMEWORLD", 14);
	}
	
	/**
	 * Header command 5. The player id is the only field besides the instruction.
	 */
	public static boolean sendGetKingdomInfo(long id) {
		ProtoPlayer.KingdomInfoReq.Builder instr = ProtoPlayer.KingdomInfoReq
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.GET_KINGDOM_INFO);
		instr.setCmd(instr2);
		instr.setPlayerId(id);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 5);
	}
	
	/**
	 * Builds a CommonReq holding only the instruction. type both selects the eCommand and becomes
	 * the header command, so the two agree, and an unknown number throws. This produces the same
	 * bytes as sendCommonByTypeAlt for the same type.
	 */
	public static boolean sendCommonByType(long id, int type) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.valueOf(type));
		
		ProtoBasis.CommonReq.Builder common = ProtoBasis.CommonReq.newBuilder();
		common.setCmd(instr);
		return sendBytes(common.build().toByteArray(), "SOCKETID_GAMEWORLD", 
				type);
	}
	
	/**
	 * Sends a caller-built CommonReq under header command 116, whatever eCommand it holds.
	 */
	public static boolean sendGetActivities(ProtoBasis.CommonReq commonReq) {
		return sendBytes(commonReq.toByteArray(), "SOCKETID_GAMEWORLD", 116);
	}
	
	/**
	 * Same Buy message type as sendBuy, sendBuyResFromSysShop and sendBuyShakeMoneyTree. Only the
	 * header command differs, 2031 here.
	 */
	public static boolean sendAllianceBuyRes(ProtoPlayer.Buy buy) {
		return sendBytes(buy.toByteArray(), "SOCKETID_GAMEWORLD", 2031);
	}
	
	/**
	 * Same FinishJob type as sendFinishJob, but header command 117 instead of 66.
	 */
	public static boolean sendFinishActivity(ProtoPlayer.FinishJob job) {
		return sendBytes(job.toByteArray(), "SOCKETID_GAMEWORLD", 117);
	}
	
	/**
	 * Same GetEnabledJobs type as sendGetEnabledJobs, under header command 2050.
	 */
	public static boolean sendAllianceGetJobs(ProtoPlayer.GetEnabledJobs jobs) {
		return sendBytes(jobs.toByteArray(), "SOCKETID_GAMEWORLD", 2050);
	}
	
	public static boolean sendGetAllianceItems(ProtoPlayer.GoodsReq req) {
		return sendBytes(req.toByteArray(), "SOCKETID_GAMEWORLD", 2037);
	}
	
	/**
	 * Fixed header command 114, unlike sendSelectPurchaseScheme, which reads the command from the
	 * message.
	 */
	public static boolean sendSelectRenewVigorScheme(ProtoPlayer.SelectPurchaseScheme scheme) {
		return sendBytes(scheme.toByteArray(), "SOCKETID_GAMEWORLD", 114);
	}
	
	/**
	 * Alliance variant of sendSetDefensiveBattleArray, under header command 2046 instead of 95.
	 */
	public static boolean sendAllianceSetDefensiveBattleArray(ProtoPlayer.SetDefensiveBattleArray barray) {
		return sendBytes(barray.toByteArray(), "SOCKETID_GAMEWORLD", 2046);
	}
	
	public static boolean sendAllianceSpendGoldAutoBuyFood(ProtoPlayer.SpendGoldAutoBuyFood foodBuy) {
		return sendBytes(foodBuy.toByteArray(), "SOCKETID_GAMEWORLD", 2048);
	}

	/**
	 * Same rule as sendReplyMakeFriend: a single call either accepts all the ids or rejects all of
	 * them.
	 */
	public static boolean sendAuditMember(Iterable<? extends Long> ids, boolean accept) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_AUDIT_MEMBER);
		AuditMember.Builder req = AuditMember.newBuilder();
		req.setCmd(instr);
		if (accept) {
			req.addAllAcceptees(ids);
		} else {
			req.addAllRejectees(ids);
		}
		return sendBytes(req.build().toByteArray(), "SOCKETID_GAMEWORLD", 2002);
	}
	
	/**
	 * Uses the ModifyPoster message and writes the intro into its newPoster field. It is told
	 * apart from sendModifyPoster only by the AL_MODIFY_INTRO instruction and header command 2034.
	 */
	public static boolean sendModifyIntro(String intro) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_MODIFY_INTRO);
		ModifyPoster.Builder m = ModifyPoster.newBuilder();
		m.setCmd(instr);
		m.setNewPoster(intro);
		return sendBytes(m.build().toByteArray(), "SOCKETID_GAMEWORLD", 2034);
	}
	
	/**
	 * Returns 0 when the hub has no connection for this observer. Otherwise it returns that
	 * connection's own status value.
	 */
	public static int getStatusCode(MessageHandler observer) {
		MessageHub messageHub = MessageHub.getInstance();
		Connection connection = messageHub.getConnection(observer);
		return ((null != connection) 
				? connection.getStatus() : 0);
	}
	
	/**
	 * GameConfig.userId and GameConfig.sessionKey are read when the call is made. Whatever they
	 * hold at that moment is what the server receives. Header command 41.
	 */
	public static boolean sendCheckId() {

		CheckIdReq.Builder checkid = ProtoPlayer.CheckIdReq.newBuilder();
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.CHECK_ID);
		checkid.setCmd(instr);
		checkid.setUserId(GameConfig.userId);
		checkid.setSessionKey(GameConfig.sessionKey);

		return sendBytes(checkid.build().toByteArray(), "SOCKETID_GAMEWORLD", 41);
	}
	
	/**
	 * id goes into the from field. Header command 52.
	 */
	public static boolean sendWithdrawTroops(int id) {

		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.WITHDRAW_TROOPS);
		ProtoPlayer.WithdrawTroopsReq.Builder wreq = ProtoPlayer.WithdrawTroopsReq.newBuilder();
		wreq.setCmd(instr);
		wreq.setFrom(id);

		return sendBytes(wreq.build().toByteArray(), "SOCKETID_GAMEWORLD", 52);
	}
	
	/**
	 * cmd again both selects the eCommand and becomes the header command. Unlike sendQueue, no
	 * city id is sent.
	 */
	public static boolean sendAllianceQueue(int cmd, int type) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.valueOf(cmd));
		AllianceQueue.Builder queue = AllianceQueue.newBuilder();
		queue.setCmd(instr);
		queue.setType(ProtoBasis.eQueueType.valueOf(type));
		return sendBytes(queue.build().toByteArray(), "SOCKETID_GAMEWORLD", cmd);
	}
	
	/**
	 * Header command 7. sendGetKnapsack reuses this same PlayerInfoReq type.
	 */
	public static boolean sendGetPlayerInfo(long idx) {
		ProtoPlayer.PlayerInfoReq.Builder instr = ProtoPlayer.PlayerInfoReq
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.GET_PLAYER_INFO);
		instr.setCmd(instr2);
		instr.setPlayerId(idx);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 7);
	}
	
	/**
	 * Same Buy type as sendBuy, under header command 83.
	 */
	public static boolean sendBuyResFromSysShop(ProtoPlayer.Buy buy) {
		return sendBytes(buy.toByteArray(), "SOCKETID_GAMEWORLD", 83);
	}
	
	/**
	 * Same message type as sendModifyIntro, but with AL_MODIFY_POSTER and header command 2033.
	 */
	public static boolean sendModifyPoster(String poster) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_MODIFY_POSTER);
		ModifyPoster.Builder m = ModifyPoster.newBuilder();
		m.setCmd(instr);
		m.setNewPoster(poster);
		return sendBytes(m.build().toByteArray(), "SOCKETID_GAMEWORLD", 2033);
	}
	
	/**
	 * A CommonReq with only the GET_FRIENDS instruction. Header command 67.
	 */
	public static boolean sendGetFriends() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_FRIENDS);
		ProtoBasis.CommonReq.Builder common = ProtoBasis.CommonReq.newBuilder();
		common.setCmd(instr);
		return sendBytes(common.build().toByteArray(), "SOCKETID_GAMEWORLD", 67);
	}
	
	/**
	 * chance goes into the count field. Header command 56.
	 */
	public static boolean sendBlindSeek(int chance) {
		ProtoPlayer.SeekBlindly.Builder instr = ProtoPlayer.SeekBlindly
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.BLIND_SEEK);
		instr.setCmd(instr2);
		instr.setCount(chance);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 56);
	}
	
	/**
	 * Reuses PlayerInfoReq with the GET_KNAPSACK instruction, so the bytes differ from
	 * sendGetPlayerInfo only in the command. Header command 17.
	 */
	public static boolean sendGetKnapsack(long idx) {
		ProtoPlayer.PlayerInfoReq.Builder instr = ProtoPlayer.PlayerInfoReq
				.newBuilder();
		Instruction.Builder instr2 = Instruction.newBuilder();
		instr2.setCmd(ProtoBasis.eCommand.GET_KNAPSACK);
		instr.setCmd(instr2);
		instr.setPlayerId(idx);

		return sendBytes(instr.build().toByteArray(), "SOCKETID_GAMEWORLD", 17);
	}
	
	public static boolean sendBuyShakeMoneyTree(ProtoPlayer.Buy buy) {
		return sendBytes(buy.toByteArray(), "SOCKETID_GAMEWORLD", 106);
	}
	
	/**
	 * A CommonReq with only the GET_FANS instruction. Header command 57.
	 */
	public static boolean sendGetFans() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_FANS);
		ProtoBasis.CommonReq.Builder common = ProtoBasis.CommonReq.newBuilder();
		common.setCmd(instr);
		return sendBytes(common.build().toByteArray(), "SOCKETID_GAMEWORLD", 57);
	}
	
	/**
	 * Takes the same steps as sendCommonByType without the id argument, so the same type yields
	 * identical bytes.
	 */
	public static boolean sendCommonByTypeAlt(int type) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.valueOf(type));
		
		ProtoBasis.CommonReq.Builder common = ProtoBasis.CommonReq.newBuilder();
		common.setCmd(instr);
		return sendBytes(common.build().toByteArray(), "SOCKETID_GAMEWORLD", 
				type);
		
	}
	
	/**
	 * page is written twice, as the instruction's id and as the Maillist taskId. Header command
	 * 15.
	 */
	public static boolean sendGetMaillist(long page) {

		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_MAILLIST);
		instr.setId(page);
		ProtoPlayer.Maillist.Builder maillist = ProtoPlayer.Maillist
				.newBuilder();
		maillist.setCmd(instr);
		maillist.setTaskId(page);

		return sendBytes(maillist.build().toByteArray(),
				"SOCKETID_GAMEWORLD", 15);
	}
	
	/**
	 * A CommonReq with only the AL_QUIT_ALLIANCE instruction. Header command 2003.
	 */
	public static boolean sendQuitAlliance() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_QUIT_ALLIANCE);

		ProtoBasis.CommonReq.Builder quit = ProtoBasis.CommonReq.newBuilder();
		quit.setCmd(instr);

		return sendBytes(quit.build().toByteArray(), "SOCKETID_GAMEWORLD", 2003);
	}
	
	/**
	 * pos goes into CedeLand's pos field. Header command 2029.
	 */
	public static boolean sendCedeLand(int pos) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_CEDE_LAND);

		ProtoAlliance.CedeLand.Builder cede = ProtoAlliance.CedeLand
				.newBuilder();
		cede.setCmd(instr);
		cede.setPos(pos);

		return sendBytes(cede.build().toByteArray(), "SOCKETID_GAMEWORLD", 2029);
	}
	
	/**
	 * id is written both as the instruction's id and as the successor id. Header command 2004.
	 */
	public static boolean sendDemiseAlliance(long id) {

		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_DEMISE);
		instr.setId(id);

		ProtoAlliance.DemiseAlliance.Builder demise = ProtoAlliance.DemiseAlliance
				.newBuilder();
		demise.setCmd(instr);
		demise.setSuccessorId(id);
		demise.setCmd(instr);

		return sendBytes(demise.build().toByteArray(), "SOCKETID_GAMEWORLD", 2004);
	}
	
	/**
	 * A CommonReq with only the AL_DISSOLVE_ALLIANCE instruction. Header command 2001.
	 */
	public static boolean sendDissolveAlliance() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_DISSOLVE_ALLIANCE);

		ProtoBasis.CommonReq.Builder wish = ProtoBasis.CommonReq.newBuilder();
		wish.setCmd(instr);

		return sendBytes(wish.build().toByteArray(), "SOCKETID_GAMEWORLD", 2001);

	}
	
	/**
	 * Unlike sendFinishJobById, no city id is set. The job id travels under AL_FINISH_JOB with
	 * header command 2049.
	 */
	public static boolean sendAllianceFinishJob(int id) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_FINISH_JOB);
		ProtoPlayer.FinishJob.Builder finjob = ProtoPlayer.FinishJob
				.newBuilder();
		finjob.setCmd(instr);
		finjob.setJobId(id);

		return sendBytes(finjob.build().toByteArray(), "SOCKETID_GAMEWORLD", 2049);
	}
	
	/**
	 * id is written both as the instruction's id and as the player to promote. Header command
	 * 2005.
	 */
	public static boolean sendPromoteAssistant(long id) {

		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_PROMOTE_ASSISTANT);
		instr.setId(id);

		ProtoAlliance.PromoteAssistant.Builder assistant = ProtoAlliance.PromoteAssistant
				.newBuilder();
		assistant.setCmd(instr);
		assistant.setPlayerId(id);
		assistant.setCmd(instr);

		return sendBytes(assistant.build().toByteArray(),
				"SOCKETID_GAMEWORLD", 2005);
	}
	
	/**
	 * A CommonReq with only the AL_GET_APPLICANTS instruction. Header command 2035.
	 */
	public static boolean sendGetApplicants() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_GET_APPLICANTS);

		ProtoBasis.CommonReq.Builder apply = ProtoBasis.CommonReq.newBuilder();
		apply.setCmd(instr);

		return sendBytes(apply.build().toByteArray(), "SOCKETID_GAMEWORLD", 2035);
	}
	
	/**
	 * cfgNo goes into the itemCfgNo field. Header command 111.
	 */
	public static boolean sendGetCommodityByCfgNo(int cfgNo) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_COMMODITY_BY_CFGNO);
		ProtoPlayer.CommodityByCfgNoReq.Builder instr2 = ProtoPlayer.CommodityByCfgNoReq.newBuilder();
		instr2.setCmd(instr);
		instr2.setItemCfgNo(cfgNo);

		return sendBytes(instr2.build().toByteArray(), "SOCKETID_GAMEWORLD", 111);
	}
	
	/**
	 * id is written both as the instruction's id and as the assistant id. Header command 2006.
	 */
	public static boolean sendRetireAssistant(long id) {

		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_RETIRE_ASSISTANT);
		instr.setId(id);

		ProtoAlliance.RetireAssistant.Builder retire = ProtoAlliance.RetireAssistant
				.newBuilder();
		retire.setCmd(instr);
		retire.setAssistantId(id);
		retire.setCmd(instr);

		return sendBytes(retire.build().toByteArray(), "SOCKETID_GAMEWORLD", 2006);
	}
	
	/**
	 * GetMemberInfo carries only the instruction. Header command 2022.
	 */
	public static boolean sendGetMemberInfo() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_GET_MEMBER_INFO);

		ProtoAlliance.GetMemberInfo.Builder info = ProtoAlliance.GetMemberInfo
				.newBuilder();
		info.setCmd(instr);

		return sendBytes(info.build().toByteArray(), "SOCKETID_GAMEWORLD", 2022);
	}
	
	/**
	 * id is written both as the instruction's id and as the member id. Header command 2013.
	 */
	public static boolean sendExpelMember(long id) {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_EXPEL_MEMBER);
		instr.setId(id);

		ProtoAlliance.ExpelMember.Builder info = ProtoAlliance.ExpelMember
				.newBuilder();
		info.setCmd(instr);
		info.setMemberId(id);
		info.setCmd(instr);

		return sendBytes(info.build().toByteArray(), "SOCKETID_GAMEWORLD", 2013);

	}
	
	/**
	 * A CommonReq with only the AL_UPGRADE_LEVEL instruction. Header command 2011.
	 */
	public static boolean sendAllianceUpgradeLevel() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_UPGRADE_LEVEL);

		ProtoBasis.CommonReq.Builder upgrade = ProtoBasis.CommonReq
				.newBuilder();
		upgrade.setCmd(instr);
		return sendBytes(upgrade.build().toByteArray(), "SOCKETID_GAMEWORLD", 2011);
	}
	
	/**
	 * A CommonReq with only the AL_GET_TERRITORY instruction. Header command 2041.
	 */
	public static boolean sendGetTerritory() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.AL_GET_TERRITORY);

		ProtoBasis.CommonReq.Builder territory = ProtoBasis.CommonReq.newBuilder();
		territory.setCmd(instr);

		return sendBytes(territory.build().toByteArray(),
				"SOCKETID_GAMEWORLD", 2041);

	}
	
	/**
	 * A CommonReq with only the RESET_SKILL_POINTS instruction. Header command 91.
	 */
	public static boolean sendResetSkillPoints() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.RESET_SKILL_POINTS);

		ProtoBasis.CommonReq.Builder reset = ProtoBasis.CommonReq.newBuilder();
		reset.setCmd(instr);

		return sendBytes(reset.build().toByteArray(), "SOCKETID_GAMEWORLD", 91);
	}
	
	/**
	 * A CommonReq with only the CANCEL_AVOID_WAR instruction. Header command 97.
	 */
	public static boolean sendCancelAvoidWar() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.CANCEL_AVOID_WAR);

		ProtoBasis.CommonReq.Builder wish = ProtoBasis.CommonReq
				.newBuilder();
		wish.setCmd(instr);

		return sendBytes(wish.build().toByteArray(), "SOCKETID_GAMEWORLD", 97);
	}
	
	/**
	 * A CommonReq with only the GET_SCENARIO_INFO instruction. Header command 112.
	 */
	public static boolean sendGetScenarioInfo() {
		Instruction.Builder instr = Instruction.newBuilder();
		instr.setCmd(ProtoBasis.eCommand.GET_SCENARIO_INFO);

		ProtoBasis.CommonReq.Builder scenario = ProtoBasis.CommonReq
				.newBuilder();
		scenario.setCmd(instr);

		return sendBytes(scenario.build().toByteArray(),
				"SOCKETID_GAMEWORLD", 112);
	}
	
	/**
	 * stopAll runs before releaseAll, so the hub is stopped before its resources are released.
	 */
	public static void shutdown() {
		MessageHub hub = MessageHub.getInstance();
		hub.stopAll();
		hub.releaseAll();
	}

	/**
	 * Only calls init. Unlike startSockets, it closes none of the three sockets.
	 */
	public static void cancel() {
		MessageHub hub = MessageHub.getInstance();
		hub.init();
	}
	
}
