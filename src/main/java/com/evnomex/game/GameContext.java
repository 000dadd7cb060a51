/*
 * A single shared context creates game state objects on demand and hands them out. Most getters
 * build an empty object on first call and return that same object afterwards. The mailbox, chat,
 * blacklist and favorites getters also fill their object once from a per-player file path, so the
 * player info they read must already be in place. release cancels every scheduled task and drops
 * the shared instance, so the next getInstance starts from a fresh context. The context also holds
 * two mutable screen coordinates that addOrigin and addOffset shift in place.
 */
package com.evnomex.game;

import android.graphics.Typeface;

import com.evnomex.data.BlacklistStore;
import com.evnomex.data.CityActionSet;
import com.evnomex.data.FavoriteStore;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.Scheduler;

import engine.geom.Coordinate;

public class GameContext {

	/**
	 * Set by the first getInstance call and cleared by release.
	 */
	private static GameContext instance = null;

	/**
	 * The public fields here and below are filled lazily by their getters. Reading a field
	 * directly before its getter has run gives null, and for the file-backed lists it also skips
	 * loading.
	 */
	public BlacklistStore blacklist;
	public ChatList personalChat;
	public ChatList allianceChat;
	public ChatList worldChat;
	private CityActionSet systemMailbox;
	private CityActionSet playerMailbox;
	private CityActionSet tradeMailbox;
	/**
	 * Source of the player id for every stored list below. getPlayerInfo() must have run and its id
	 * must be filled before any mailbox, chat, getBlacklist or getFavorites call, because those read
	 * playerInfo.id directly.
	 */
	private PlayerInfo playerInfo;
	private CityActionSet battleReportMailbox;
	public FavoriteStore favorites;

	public Typeface typeface;

	public ActorCache friendRequests;
	public JobManager jobManager;
	public GoodsCache heroState;
	public AllianceData allianceInfo;
	public MemberList memberList;
	public ScenarioInfo scenarioInfo;
	public AllianceTechState techState;
	public ActorList friends;
	public SyncManager syncManager;
	public TerritoryList territoryList;
	public AllianceList allianceList;
	public ActorRoster seekResults;
	public ResourceManager allianceResources;
	public ActorList allianceApplicants;
	public ArmyData armyData;
	private MilitaryTaskManager militaryTaskManager;
	public TreasureStore treasureStore;

	private Scheduler scheduler;
	private Inventory inventory;
	private City city;
	private LeaderData leaderData;
	private TechNode playerTechs;

	/**
	 * Both points start at (0,0) and are changed in place. The getters return these same objects,
	 * so every caller sees later shifts.
	 */
	private Coordinate originPoint = new Coordinate(0.0f, 0.0f);
	private Coordinate offsetPoint = new Coordinate(0.0f, 0.0f);

	private GameContext() {
	}

	/**
	 * The first call builds an empty context. After release, the next call builds a new one with
	 * every field back to null or its initial value.
	 */
	public static GameContext getInstance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}

	/**
	 * Each getter below follows one pattern: it creates an empty object when the field is null and
	 * otherwise returns the existing one, until release drops the whole context.
	 */
	public AllianceData getAllianceInfo() {
		if (allianceInfo == null) {
			allianceInfo = new AllianceData();
		}

		return allianceInfo;
	}

	public MemberList getMemberList() {
		if (memberList == null) {
			memberList = new MemberList();
		}

		return memberList;
	}

	public AllianceTechState getTechState() {
		if (techState == null) {
			techState = new AllianceTechState();
		}

		return techState;
	}

	public ActorList getAllianceApplicants() {
		if (allianceApplicants == null) {
			allianceApplicants = new ActorList();
		}

		return allianceApplicants;
	}

	public ResourceManager getAllianceResources() {
		if (allianceResources == null) {
			allianceResources = new ResourceManager();
		}

		return allianceResources;
	}

	public ArmyData getArmyData() {
		if (armyData == null) {
			armyData = new ArmyData();
		}

		return armyData;
	}

	public AllianceList getAllianceList() {
		if (allianceList == null) {
			allianceList = new AllianceList();
		}

		return allianceList;
	}

	public TreasureStore getTreasureStore() {
		if (treasureStore == null) {
			treasureStore = new TreasureStore();
		}

		return treasureStore;
	}

	public SyncManager getSyncManager() {
		if (syncManager == null) {
			syncManager = new SyncManager();
		}

		return syncManager;
	}

	public TerritoryList getTerritoryList() {
		if (territoryList == null) {
			territoryList = new TerritoryList();
		}

		return territoryList;
	}

	public ScenarioInfo getScenarioInfo() {
		if (scenarioInfo == null) {
			scenarioInfo = new ScenarioInfo();
		}

		return scenarioInfo;
	}

	/**
	 * Builds a sync request for the current city that asks for corps, player level, production,
	 * resources and reputation, then sends it through RequestSender.
	 */
	public void syncPlayerData() {
		// The city is read through getInstance(), which after release() is a new context rather
		// than this one. getCity creates an empty City if none exists yet.
		City city = GameContext.getInstance().getCity();
		ProtoPlayer.VarDatPackReq.Builder builder = ProtoPlayer.VarDatPackReq.newBuilder();

		ProtoBasis.Instruction.Builder ins = ProtoBasis.Instruction.newBuilder();

		ins.setCmd(ProtoBasis.eCommand.SYNC_STH);
		builder.setCityId(city.cityId);
		builder.setCmd(ins);

		builder.setSyncCorps(true);
		builder.setSyncPlayerLevel(true);
		builder.setSyncProd(true);
		builder.setSyncRes(true);
		builder.setSyncReputation(true);

		ProtoPlayer.VarDatPackReq t = builder.build();
		RequestSender.sendVarDatPack(t, 82);
	}

	/**
	 * Moves the shared origin point by the integer deltas, for example (10,5) then (-3,0) gives
	 * (7,5) from (0,0).
	 */
	public void addOrigin(int dx, int dy) {
		originPoint.offset(dx, dy);
	}

	public void setTypeface(Typeface face) {
		typeface = face;
	}

	/**
	 * Cancels every task on the shared scheduler before dropping the instance, so screen
	 * countdowns stop with it. scheduler is read directly, so getScheduler() must have run
	 * first.
	 */
	public void release() {
		scheduler.cancelAll();
		// Only the static reference is cleared. Code that still holds this object keeps its fields
		// and cached lists.
		instance = null;
	}

	/**
	 * Moves the offset point in place, in the same way addOrigin moves the origin.
	 */
	public void addOffset(int dx, int dy) {
		offsetPoint.offset(dx, dy);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public Coordinate getOriginPoint() {
		return originPoint;
	}

	public Coordinate getOffsetPoint() {
		return offsetPoint;
	}

	/**
	 * Parsed once from mailbox file 0 of the player and cached. Later changes to playerInfo.id are
	 * not seen until release(). Files 1 to 3 feed getTradeMailbox to getSystemMailbox the same way.
	 */
	public CityActionSet getBattleReportMailbox() {
		if (battleReportMailbox == null) {
			battleReportMailbox = new CityActionSet();
			String path = LocationUtil.mailboxPath(playerInfo.id, 0);
			battleReportMailbox.load(path);
		}

		return battleReportMailbox;
	}

	public CityActionSet getTradeMailbox() {
		if (tradeMailbox == null) {
			tradeMailbox = new CityActionSet();
			String path = LocationUtil.mailboxPath(playerInfo.id, 1);
			tradeMailbox.load(path);
		}

		return tradeMailbox;
	}

	public CityActionSet getPlayerMailbox() {
		if (playerMailbox == null) {
			playerMailbox = new CityActionSet();
			String path = LocationUtil.mailboxPath(playerInfo.id, 2);
			playerMailbox.load(path);
		}

		return playerMailbox;
	}

	public CityActionSet getSystemMailbox() {
		if (systemMailbox == null) {
			systemMailbox = new CityActionSet();
			String path = LocationUtil.mailboxPath(playerInfo.id, 3);
			systemMailbox.load(path);
		}

		return systemMailbox;
	}

	/**
	 * Like the mailboxes, each chat below is parsed once on first use and kept for the life of
	 * the instance.
	 */
	public ChatList getWorldChat() {
		if (worldChat == null) {
			worldChat = new ChatList();
			String path = LocationUtil.worldChatPath(playerInfo.id);
			worldChat.load(path);
		}

		return worldChat;
	}

	public ChatList getAllianceChat() {
		if (allianceChat == null) {
			allianceChat = new ChatList();
			String path = LocationUtil.allianceChatPath(playerInfo.id);
			allianceChat.load(path);
		}

		return allianceChat;
	}

	public ChatList getPersonalChat() {
		if (personalChat == null) {
			personalChat = new ChatList();
			String path = LocationUtil.personalChatPath(playerInfo.id);
			personalChat.load(path);
		}

		return personalChat;
	}

	/**
	 * The blacklist and favorites use loadFile instead of load, but they are cached the same way:
	 * they are read once from the player's path and kept until release.
	 */
	public BlacklistStore getBlacklist() {
		if (blacklist == null) {
			blacklist = new BlacklistStore();
			String path = LocationUtil.blacklistPath(playerInfo.id);
			blacklist.loadFile(path);
		}

		return blacklist;
	}

	public FavoriteStore getFavorites() {
		if (favorites == null) {
			favorites = new FavoriteStore();
			String path = LocationUtil.favoritesPath(playerInfo.id);
			favorites.loadFile(path);
		}

		return favorites;
	}

	/**
	 * release uses this field directly, so some caller, such as a screen that schedules timers,
	 * must have created the scheduler first.
	 */
	public Scheduler getScheduler() {
		if (scheduler == null) {
			scheduler = new Scheduler();
		}
		return scheduler;
	}

	public MilitaryTaskManager getMilitaryTaskManager() {
		if (militaryTaskManager == null) {
			militaryTaskManager = new MilitaryTaskManager();
		}
		return militaryTaskManager;
	}

	public City getCity() {
		if (city == null) {
			city = new City();
		}
		return city;
	}

	public TechNode getPlayerTechs() {
		if (playerTechs == null) {
			playerTechs = new TechNode();
		}

		return playerTechs;
	}

	/**
	 * On first call this returns an empty PlayerInfo. Its id has to be filled by the caller before
	 * any file-backed getter builds its path.
	 */
	public PlayerInfo getPlayerInfo() {
		if (playerInfo == null) {
			playerInfo = new PlayerInfo();
		}

		return playerInfo;
	}

	public LeaderData getLeaderData() {
		if (leaderData == null) {
			leaderData = new LeaderData();
		}

		return leaderData;
	}

	public Inventory getInventory() {
		if (inventory == null) {
			inventory = new Inventory();
		}

		return inventory;
	}

	public ActorList getFriends() {
		if (friends == null) {
			friends = new ActorList();
		}

		return friends;
	}

	public ActorRoster getSeekResults() {
		if (seekResults == null) {
			seekResults = new ActorRoster();
		}

		return seekResults;
	}

	public ActorCache getFriendRequests() {
		if (friendRequests == null) {
			friendRequests = new ActorCache();
		}

		return friendRequests;
	}

	public JobManager getJobManager() {
		if (jobManager == null) {
			jobManager = new JobManager();
		}

		return jobManager;
	}

	public GoodsCache getHeroState() {
		if (heroState == null) {
			heroState = new GoodsCache();
		}

		return heroState;
	}

}
