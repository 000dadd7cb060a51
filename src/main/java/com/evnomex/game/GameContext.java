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

/**
 * Process-wide holder of game state. Most members are created on the first call to their getter
 * and then live until release() drops the instance.
 */
public class GameContext {

	/**
	 * Set on the first getInstance() and cleared by release(). The next getInstance() after a
	 * release starts again from empty state.
	 */
	private static GameContext instance = null;

	/**
	 * The public fields can be read directly, but each one stays null until its matching getter
	 * has run once.
	 */
	public BlacklistStore textPool;
	public ChatList stringPoolC;
	public ChatList stringPoolB;
	public ChatList stringPoolA;
	private CityActionSet stringsD;
	private CityActionSet stringsC;
	private CityActionSet stringsB;
	/**
	 * Source for every text table below. getTextTable() must have run and its data must be filled
	 * before any getStrings, getStringPool, getTextPool or getFontText call, because those read
	 * textTable.data directly.
	 */
	private PlayerInfo textTable;
	private CityActionSet stringsA;
	public FavoriteStore fontState;

	public Typeface typeface;

	public ActorCache cityState;
	public JobManager unitState;
	public GoodsCache heroState;
	public AllianceInfo2 cityInfo;
	public MemberList resourceState;
	public ScenarioInfo worldState;
	public AllianceTechState techState;
	public ActorList battleState;
	public SyncManager eventState;
	public TerritoryList chatState;
	public AllianceList fortState;
	public ActorRoster recruitState;
	public ResourceManager mapState;
	public ActorList allianceState;
	public ArmyData troopState;
	private MilitaryTaskManager playerState;
	public TreasureStore wallState;

	private Scheduler networkState;
	private Inventory buildState;
	private City sessionState;
	private LeaderData armyState;
	private TechNode commanderState;

	/**
	 * Both points start at (0, 0) and change only by accumulating through addOrigin and addOffset.
	 */
	private Coordinate originPoint = new Coordinate(0.0f, 0.0f);
	private Coordinate offsetPoint = new Coordinate(0.0f, 0.0f);

	private GameContext() {
	}

	public static GameContext getInstance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}

	public AllianceInfo2 getCityInfo() {
		if (cityInfo == null) {
			cityInfo = new AllianceInfo2();
		}

		return cityInfo;
	}

	public MemberList getResourceState() {
		if (resourceState == null) {
			resourceState = new MemberList();
		}

		return resourceState;
	}

	public AllianceTechState getTechState() {
		if (techState == null) {
			techState = new AllianceTechState();
		}

		return techState;
	}

	public ActorList getAllianceState() {
		if (allianceState == null) {
			allianceState = new ActorList();
		}

		return allianceState;
	}

	public ResourceManager getMapState() {
		if (mapState == null) {
			mapState = new ResourceManager();
		}

		return mapState;
	}

	public ArmyData getTroopState() {
		if (troopState == null) {
			troopState = new ArmyData();
		}

		return troopState;
	}

	public AllianceList getFortState() {
		if (fortState == null) {
			fortState = new AllianceList();
		}

		return fortState;
	}

	public TreasureStore getWallState() {
		if (wallState == null) {
			wallState = new TreasureStore();
		}

		return wallState;
	}

	public SyncManager getEventState() {
		if (eventState == null) {
			eventState = new SyncManager();
		}

		return eventState;
	}

	public TerritoryList getChatState() {
		if (chatState == null) {
			chatState = new TerritoryList();
		}

		return chatState;
	}

	public ScenarioInfo getWorldState() {
		if (worldState == null) {
			worldState = new ScenarioInfo();
		}

		return worldState;
	}

	/**
	 * Asks the server in one pack to sync corps, player level, production, resources and
	 * reputation for the session city. If no session is set, an empty City is created and its
	 * cityId is sent.
	 */
	public void syncPlayerData() {
		City city = GameContext.getInstance().getSessionState();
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

	public void addOrigin(int dx, int dy) {
		originPoint.offset(dx, dy);
	}

	public void setTypeface(Typeface face) {
		typeface = face;
	}

	/**
	 * Cancels every task on the shared scheduler before dropping the instance, so screen
	 * countdowns stop with it. networkState is read directly, so getNetworkState() must have run
	 * first.
	 */
	public void release() {
		networkState.cancelAll();
		instance = null;
	}

	public void addOffset(int dx, int dy) {
		offsetPoint.offset(dx, dy);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Returns the live point, not a copy, so a caller's change moves the shared origin.
	 */
	public Coordinate getOriginPoint() {
		return originPoint;
	}

	public Coordinate getOffsetPoint() {
		return offsetPoint;
	}

	/**
	 * Parsed once from section 0 of the text table and cached. Later changes to textTable.data are
	 * not seen until release(). Sections 1 to 3 feed getStringsB to getStringsD the same way.
	 */
	public CityActionSet getStringsA() {
		if (stringsA == null) {
			stringsA = new CityActionSet();
			String strTable = LocationUtil.makeKey(textTable.id, 0);
			stringsA.load(strTable);
		}

		return stringsA;
	}

	public CityActionSet getStringsB() {
		if (stringsB == null) {
			stringsB = new CityActionSet();
			String strTable = LocationUtil.makeKey(textTable.id, 1);
			stringsB.load(strTable);
		}

		return stringsB;
	}

	public CityActionSet getStringsC() {
		if (stringsC == null) {
			stringsC = new CityActionSet();
			String strTable = LocationUtil.makeKey(textTable.id, 2);
			stringsC.load(strTable);
		}

		return stringsC;
	}

	public CityActionSet getStringsD() {
		if (stringsD == null) {
			stringsD = new CityActionSet();
			String strTable = LocationUtil.makeKey(textTable.id, 3);
			stringsD.load(strTable);
		}

		return stringsD;
	}

	/**
	 * Like the string sets, each pool below is parsed once on first use and kept for the life of
	 * the instance.
	 */
	public ChatList getStringPoolA() {
		if (stringPoolA == null) {
			stringPoolA = new ChatList();
			String notifyStr = LocationUtil.worldChatPath(textTable.id);
			stringPoolA.load(notifyStr);
		}

		return stringPoolA;
	}

	public ChatList getStringPoolB() {
		if (stringPoolB == null) {
			stringPoolB = new ChatList();
			String strTable = LocationUtil.allianceChatPath(textTable.id);
			stringPoolB.load(strTable);
		}

		return stringPoolB;
	}

	public ChatList getStringPoolC() {
		if (stringPoolC == null) {
			stringPoolC = new ChatList();
			String reportStr = LocationUtil.personalChatPath(textTable.id);
			stringPoolC.load(reportStr);
		}

		return stringPoolC;
	}

	public BlacklistStore getTextPool() {
		if (textPool == null) {
			textPool = new BlacklistStore();
			String textPoolStr = LocationUtil.readTextPool(textTable.id);
			textPool.loadFile(textPoolStr);
		}

		return textPool;
	}

	public FavoriteStore getFontText() {
		if (fontState == null) {
			fontState = new FavoriteStore();
			String fontStr = LocationUtil.getLocations(textTable.id);
			fontState.loadFile(fontStr);
		}

		return fontState;
	}

	public Scheduler getNetworkState() {
		if (networkState == null) {
			networkState = new Scheduler();
		}
		return networkState;
	}

	public MilitaryTaskManager getPlayerState() {
		if (playerState == null) {
			playerState = new MilitaryTaskManager();
		}
		return playerState;
	}

	public City getSessionState() {
		if (sessionState == null) {
			sessionState = new City();
		}
		return sessionState;
	}

	public TechNode getCommanderState() {
		if (commanderState == null) {
			commanderState = new TechNode();
		}

		return commanderState;
	}

	public PlayerInfo getTextTable() {
		if (textTable == null) {
			textTable = new PlayerInfo();
		}

		return textTable;
	}

	public LeaderData getArmyState() {
		if (armyState == null) {
			armyState = new LeaderData();
		}

		return armyState;
	}

	public Inventory getBuildState() {
		if (buildState == null) {
			buildState = new Inventory();
		}

		return buildState;
	}

	public ActorList getBattleState() {
		if (battleState == null) {
			battleState = new ActorList();
		}

		return battleState;
	}

	public ActorRoster getRecruitState() {
		if (recruitState == null) {
			recruitState = new ActorRoster();
		}

		return recruitState;
	}

	public ActorCache getCityState() {
		if (cityState == null) {
			cityState = new ActorCache();
		}

		return cityState;
	}

	public JobManager getUnitState() {
		if (unitState == null) {
			unitState = new JobManager();
		}

		return unitState;
	}

	public GoodsCache getHeroState() {
		if (heroState == null) {
			heroState = new GoodsCache();
		}

		return heroState;
	}

}
