/*
 * Serves the game's CSV configuration tables from a cache held by each manager object, and also
 * starts the request that loads configuration. Each getter passes a fixed file path and a
 * constructor reference to the generic table helper. The helper keys a map by that path, and when
 * the entry is missing or reload is true it builds the table, loads it from resourceDir plus the
 * path, and stores it. Versioncfg.csv is cached in its own field rather than the map. getInstance
 * creates a shared manager lazily and getSharedInstance returns it. loadConfig records the Android
 * context, registers a packet handler and sends a config request to the given address.
 */
package com.evnomex.data;

import android.content.Context;
import android.util.Log;

import com.evnomex.config.table.SkillCostTable;
import com.evnomex.data.table.AreaTable;
import com.evnomex.data.table.BattleArrayTable;
import com.evnomex.data.table.BuildingDataTable;
import com.evnomex.data.table.BuildingLevelConfigTable;
import com.evnomex.data.table.BuildingTable;
import com.evnomex.data.table.ChargeTable;
import com.evnomex.data.table.CityConfigTable;
import com.evnomex.data.table.ConfigList;
import com.evnomex.data.table.CsvTableLoader;
import com.evnomex.data.table.ExperienceTable;
import com.evnomex.data.table.GateTable;
import com.evnomex.data.table.ItemConfigTable;
import com.evnomex.data.table.JobTable;
import com.evnomex.data.table.LevelTable;
import com.evnomex.data.table.LoyaltyTable;
import com.evnomex.data.table.MaterialTable;
import com.evnomex.data.table.OutputTable;
import com.evnomex.data.table.OwnLimitTable;
import com.evnomex.data.table.PeerageConfigTable;
import com.evnomex.data.table.PriceRangeTable;
import com.evnomex.data.table.PriceTable;
import com.evnomex.data.table.QualityTable;
import com.evnomex.data.table.ResourceConfigList;
import com.evnomex.data.table.ResourceTable;
import com.evnomex.data.table.SkillTechTable;
import com.evnomex.data.table.SoldierStatsTable;
import com.evnomex.data.table.SpeedupConfigList;
import com.evnomex.data.table.StoreCapacityTable;
import com.evnomex.data.table.StrengthenTable;
import com.evnomex.data.table.StringTable;
import com.evnomex.data.table.TechAdvanceTable;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.data.table.UpgradeCostTable;
import com.evnomex.data.table.UpgradeTable;
import com.evnomex.data.table.VersionConfig;
import com.evnomex.device.AppContext;
import com.evnomex.net.ConfigRequest;
import com.evnomex.net.RequestSender;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * Each object holds its own table cache. The static instance field decides which object
 * getInstance and getSharedInstance return, while the public constructor lets other code build
 * separate managers with separate caches.
 */
public class ConfigManager 
{
    /**
     * Filled by getVersionConfig and kept apart from the tables map, so the helper's reload flag
     * never touches it.
     */
    private VersionConfig versionConfig = null;
    /**
     * Maps a path relative to resourceDir, such as "/Item.csv", to the loader built for it. The
     * map is raw, so nothing checks types on insert, and the helper casts values on the way out.
     */
    private HashMap tables = new HashMap();
    
    /**
     * Public and static, so it is shared process-wide and can be assigned directly; getInstance
     * builds a manager only while this is null.
     */
    public static ConfigManager instance = null;

    // 获取单例，不存在时创建
    public static ConfigManager getInstance() 
    { 
        if (instance == null)  
        { 
            instance = new ConfigManager();
            
        } 
        return instance; 
    }
    
    // 返回已有的单例
    public ConfigManager getSharedInstance()
    {
        // Unlike getInstance this never creates one, so it returns null until getInstance has run.
        return instance;
    }
    
    /**
     * Created with every manager and handed this object during field initialization, which runs
     * before the constructor body.
     */
    private ConfigLoader configLoader = new ConfigLoader(this);
    
    public static String dataPath = "";
    public static String cachePath = "";
    public static boolean debugMode = false;
    public static boolean configReady = false;
    /**
     * Prefix joined as resourceDir + path, so "gmres" and "/Item.csv" give "gmres/Item.csv". It is
     * read at each load, so a change affects only tables loaded later. Cached tables are keyed
     * without it and stay as they are.
     */
    public static String resourceDir = "gmres";
    
    
    public ConfigManager()
    {

    }
    
    public VersionConfig getVersionConfig(boolean recreate)
    {
        if(versionConfig == null || recreate == true)
        {
            versionConfig = new VersionConfig();
            // The table is reloaded only on first use or when recreate is true; the path is
            // relative to resourceDir.
            versionConfig.loadStream(resourceDir + "/Versioncfg.csv", null);
        }
        // recreate puts a fresh object in the field, so references taken earlier keep the data
        // they were loaded with.
        return versionConfig;
    }
    
    /**
     * Each table is read from its file under resourceDir on first use, and again when reload is
     * true.
     */
    private <T extends CsvTableLoader> T table(String path, Supplier<T> create, boolean reload)
    {
        // The key excludes resourceDir and the cast is unchecked, so a path must always be
        // requested with the same table class. A cached entry of another class fails with
        // ClassCastException only where the caller's concrete type is enforced.
        T table = (T) tables.get(path);
        if (table == null || reload)
        {
            // On reload a new object is built instead of refilling the cached one. Callers still
            // holding the old table keep its rows, and only later lookups see the new one.
            table = create.get();
            // loadStream runs before put, so if it throws, the map keeps its previous entry, or
            // none on a first load.
            table.loadStream(resourceDir + path, null);
            tables.put(path, table);
        }
        return table;
    }
    
    public ItemConfigTable getItemTable(boolean reload)
    {
        // Every getter below follows this pattern: a fixed path literal and a constructor
        // reference, with reload passed straight to the helper.
        return table("/Item.csv", ItemConfigTable::new, reload);
    }
    
    public UpgradeConfig getUpgradeConfig(boolean reload)
    {
        return table("/UpgradeConfig.csv", UpgradeConfig::new, reload);
    }
    
    public StringTable getStringTable(boolean reload)
    {
        return table("/String.csv", StringTable::new, reload);
    }
    
    public JobTable getJobTable(boolean reload)
    {
        return table("/Job.csv", JobTable::new, reload);
    }
    
    public BuildingTable getBuildingTable(boolean reload)
    {
        return table("/BuildingInfo.csv", BuildingTable::new, reload);
    }
    
    public BuildingLevelConfigTable getBuildingLevelTable(boolean reload)
    {
        return table("/MansionLevel.csv", BuildingLevelConfigTable::new, reload);
    }
    
    public UpgradeCostTable getUpgradeCostTable(boolean reload)
    {
        return table("/MansionCost.csv", UpgradeCostTable::new, reload);
    }
    
    /**
     * These cost getters share UpgradeCostTable but not a cache entry. Each path is its own key,
     * so getLumbermillCostTable and getQuarryCostTable return different objects, and reloading one
     * leaves the other untouched.
     */
    public UpgradeCostTable getLumbermillCostTable(boolean reload)
    {
        return table("/LumbermillCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getQuarryCostTable(boolean reload)
    {
        return table("/QuarryCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getSmeltryCostTable(boolean reload)
    {
        return table("/SmeltryCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getGrangeCostTable(boolean reload)
    {
        return table("/GrangeCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getResidenceCostTable(boolean reload)
    {
        return table("/ResidenceCost.csv", UpgradeCostTable::new, reload);
    }
    
    /**
     * Depot and cellar costs are UpgradeCostTable instances too. The matching capacities come from
     * getStoreCapacities and getCellarCapacities, which read the separate DepotCapacity.csv and
     * CellarCapacity.csv files.
     */
    public UpgradeCostTable getStoreUpgradeCosts(boolean reload)
    {
        return table("/DepotCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getCellarUpgradeCosts(boolean reload)
    {
        return table("/CellarCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getAcademyCostTable(boolean reload)
    {
        return table("/AcademyCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getBarracksCostTable(boolean reload)
    {
        return table("/BarracksCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getArrowTowerCost(boolean reload)
    {
        return table("/ArrowTowerCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getTrapCost(boolean reload)
    {
        return table("/PitfallCost.csv", UpgradeCostTable::new, reload);
    }
    
    public UpgradeCostTable getSoldierCostTable(boolean reload)
    {
        return table("/SoldierCost.csv", UpgradeCostTable::new, reload);
    }
    
    /**
     * All five output getters build OutputTable, one cached object per file.
     */
    public OutputTable getLumbermillOutputTable(boolean reload)
    {
        return table("/LumbermillOutput.csv", OutputTable::new, reload);
    }
    
    public OutputTable getQuarryOutputTable(boolean reload)
    {
        return table("/QuarryOutput.csv", OutputTable::new, reload);
    }
    
    public OutputTable getSmeltryOutputTable(boolean reload)
    {
        return table("/SmeltryOutput.csv", OutputTable::new, reload);
    }
    
    public OutputTable getGrangeOutputTable(boolean reload)
    {
        return table("/GrangeOutput.csv", OutputTable::new, reload);
    }
    
    public OutputTable getResidenceOutputTable(boolean reload)
    {
        return table("/ResidenceOutput.csv", OutputTable::new, reload);
    }
    
    public StoreCapacityTable getStoreCapacities(boolean reload)
    {
        return table("/DepotCapacity.csv", StoreCapacityTable::new, reload);
    }
    
    public StoreCapacityTable getCellarCapacities(boolean reload)
    {
        return table("/CellarCapacity.csv", StoreCapacityTable::new, reload);
    }
    
    /**
     * Barracks and academy level files are both parsed by BuildingDataTable. Their costs come from
     * the separate BarracksCost.csv and AcademyCost.csv entries above.
     */
    public BuildingDataTable getBarracksTable(boolean reload)
    {
        return table("/BarracksLevel.csv", BuildingDataTable::new, reload);
    }
    
    public BuildingDataTable getAcademyTable(boolean reload)
    {
        return table("/AcademyLevel.csv", BuildingDataTable::new, reload);
    }
    
    /**
     * Arrow tower and pitfall stats share LevelTable, each keyed by its own file.
     */
    public LevelTable getArrowTowerLevels(boolean reload)
    {
        return table("/ArrowTowerStats.csv", LevelTable::new, reload);
    }
    
    public LevelTable getTrapLevels(boolean reload)
    {
        return table("/PitfallStats.csv", LevelTable::new, reload);
    }
    
    /**
     * The Tech*.csv getters all return TechAdvanceTable. getTechAdvanceTable with the same path,
     * such as "/TechLumber.csv", returns the same cached object.
     */
    public TechAdvanceTable getLumberTechTable(boolean reload)
    {
        return table("/TechLumber.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getSmeltTechTable(boolean reload)
    {
        return table("/TechSmelt.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getDigTechTable(boolean reload)
    {
        return table("/TechDig.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getPlantTechTable(boolean reload)
    {
        return table("/TechPlant.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getDetectTechTable(boolean reload)
    {
        return table("/TechDetect.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getMarchTechTable(boolean reload)
    {
        return table("/TechMarch.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getAttackTechTable(boolean reload)
    {
        return table("/TechAttack.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getGuardTechTable(boolean reload)
    {
        return table("/TechGuard.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getCityDefenceLevels(boolean reload)
    {
        return table("/TechDefence.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getMintageTechTable(boolean reload)
    {
        return table("/TechMintage.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getMarksmanshipTechTable(boolean reload)
    {
        return table("/TechMarksmanship.csv", TechAdvanceTable::new, reload);
    }
    
    /**
     * BattleArrayLevel.csv and CityCost.csv are also parsed as TechAdvanceTable, with the same
     * loader class as the tech files.
     */
    public TechAdvanceTable getBattleArrayLevels(boolean reload)
    {
        return table("/BattleArrayLevel.csv", TechAdvanceTable::new, reload);
    }
    
    public TechAdvanceTable getCityCosts(boolean reload)
    {
        return table("/CityCost.csv", TechAdvanceTable::new, reload);
    }
    
    /**
     * Returns the SkillTechTable read from SkillTech.csv. It is not the TechDefence.csv table that
     * getCityDefenceLevels returns.
     */
    public SkillTechTable getCityDefenceTable(boolean reload)
    {
        return table("/SkillTech.csv", SkillTechTable::new, reload);
    }
    
    /**
     * SkillCostTable is imported from com.evnomex.config.table, unlike the other table classes,
     * which come from com.evnomex.data.table. The five Skill*.csv getters each keep their own
     * instance.
     */
    public SkillCostTable getOpenboxTable(boolean reload)
    {
        return table("/SkillOpenbox.csv", SkillCostTable::new, reload);
    }
    
    public SkillCostTable getMarchTable(boolean reload)
    {
        return table("/SkillMarch.csv", SkillCostTable::new, reload);
    }
    
    public SkillCostTable getMedicineTable(boolean reload)
    {
        return table("/SkillMedicine.csv", SkillCostTable::new, reload);
    }
    
    public SkillCostTable getOpenstoreTable(boolean reload)
    {
        return table("/SkillOpenstore.csv", SkillCostTable::new, reload);
    }
    
    public SkillCostTable getCapitulateTable(boolean reload)
    {
        return table("/SkillCapitulate.csv", SkillCostTable::new, reload);
    }
    
    public MaterialTable getMaterialTable(boolean reload)
    {
        return table("/Material.csv", MaterialTable::new, reload);
    }
    
    public ResourceTable getDonateTable(boolean reload)
    {
        return table("/Donate.csv", ResourceTable::new, reload);
    }
    
    /**
     * CityConfigTable backs many unrelated files, including the Leader*.csv files, PeerJob,
     * CityConfig, TreasureExchange, RecallCost, Goods, CancelFreeWar and AttrReset. Each is a
     * separate cache entry.
     */
    public CityConfigTable getTechTable(boolean reload)
    {
        return table("/LeaderTech.csv", CityConfigTable::new, reload);
    }
    
    public CityConfigTable getTreasureTable(boolean reload)
    {
        return table("/LeaderTreasure.csv", CityConfigTable::new, reload);
    }
    
    public CityConfigTable getGeneralTable(boolean reload)
    {
        return table("/LeaderGeneral.csv", CityConfigTable::new, reload);
    }
    
    public CityConfigTable getBattleArrayValueTable(boolean reload)
    {
        return table("/LeaderBattleArray.csv", CityConfigTable::new, reload);
    }
    
    public CityConfigTable getEquipTable(boolean reload)
    {
        return table("/LeaderEquip.csv", CityConfigTable::new, reload);
    }
    
    public BattleArrayTable getBattleArrayTable(boolean reload)
    {
        return table("/BattleArray.csv", BattleArrayTable::new, reload);
    }
    
    public SoldierStatsTable getSoldierStatsTable(boolean reload)
    {
        return table("/Soldier.csv", SoldierStatsTable::new, reload);
    }
    
    /**
     * MapToWorldCfgHolder is referenced without an import, so it resolves in com.evnomex.data. It
     * is loaded from Land.csv through the same helper.
     */
    public MapToWorldCfgHolder getCityTable(boolean reload)
    {
        return table("/Land.csv", MapToWorldCfgHolder::new, reload);
    }
    
    public PeerageConfigTable getBannerRankTable(boolean reload)
    {
        return table("/Rank.csv", PeerageConfigTable::new, reload);
    }
    
    public CityConfigTable getPeerupConfig(boolean reload)
    {
        return table("/PeerJob.csv", CityConfigTable::new, reload);
    }
    
    public OwnLimitTable getOwnLimitTable(boolean reload)
    {
        return table("/OwnLimit.csv", OwnLimitTable::new, reload);
    }
    
    public CityConfigTable getCityConfigTable(boolean reload)
    {
        return table("/CityConfig.csv", CityConfigTable::new, reload);
    }
    
    public UpgradeTable getUpgradeTable(boolean reload)
    {
        return table("/AllianceLevel.csv", UpgradeTable::new, reload);
    }
    
    /**
     * Reads Loyalty.csv into a LoyaltyTable. The AllianceLevel.csv table comes from
     * getUpgradeTable instead.
     */
    public LoyaltyTable getUpgradeLevels(boolean reload)
    {
        return table("/Loyalty.csv", LoyaltyTable::new, reload);
    }
    
    /**
     * ConfigList is the plainest loader here. It serves AllianceEvent, Repute, UnionConst, Vigor,
     * Explore, Mission, MiliText, Trade, Error and FriendCount, one instance per file.
     */
    public ConfigList getAllianceEventTable(boolean reload)
    {
        return table("/AllianceEvent.csv", ConfigList::new, reload);
    }
    
    public ConfigList getReputeTable(boolean reload)
    {
        return table("/Repute.csv", ConfigList::new, reload);
    }
    
    /**
     * Despite its name, this only fetches or reloads through the cache like the getters, so
     * repeated calls with reload false return the same object.
     */
    public ConfigList loadUnionConst(boolean reload)
    {
        return table("/UnionConst.csv", ConfigList::new, reload);
    }
    
    public CityConfigTable getTreasureExchangeConfigs(boolean reload)
    {
        return table("/TreasureExchange.csv", CityConfigTable::new, reload);
    }
    
    public GateTable getGateTable(boolean reload)
    {
        return table("/Chapter.csv", GateTable::new, reload);
    }
    
    public ConfigList getVigorConfig(boolean reload)
    {
        return table("/Vigor.csv", ConfigList::new, reload);
    }
    
    public ConfigList getExploreTable(boolean reload)
    {
        return table("/Explore.csv", ConfigList::new, reload);
    }
    
    public ConfigList getMissionConfigTable(boolean reload)
    {
        return table("/Mission.csv", ConfigList::new, reload);
    }
    
    public CityConfigTable getCostTable(boolean reload)
    {
        return table("/RecallCost.csv", CityConfigTable::new, reload);
    }
    
    public ConfigList getMiliTextConfig(boolean reload)
    {
        return table("/MiliText.csv", ConfigList::new, reload);
    }
    
    public PriceTable getPriceTable(boolean reload)
    {
        return table("/Price.csv", PriceTable::new, reload);
    }
    
    public PriceRangeTable getPriceRangeTable(boolean reload)
    {
        return table("/PriceRange.csv", PriceRangeTable::new, reload);
    }
    
    public CityConfigTable getGoodsTable(boolean reload)
    {
        return table("/Goods.csv", CityConfigTable::new, reload);
    }
    
    public AreaTable getAreaTable(boolean reload)
    {
        return table("/Area.csv", AreaTable::new, reload);
    }
    
    public ConfigList getTradeConfigTable(boolean reload)
    {
        return table("/Trade.csv", ConfigList::new, reload);
    }
    
    public ResourceConfigList getResConfigs(boolean reload)
    {
        return table("/ResConfig.csv", ResourceConfigList::new, reload);
    }
    
    public ChargeTable getChargeTable(boolean reload)
    {
        return table("/Charge.csv", ChargeTable::new, reload);
    }
    
    /**
     * VipSchemeHolder, from this package, parses four files: Vip, FreeWar, Enhance and AutoSupply.
     * Each is cached separately.
     */
    public VipSchemeHolder getVipSchemes(boolean reload)
    {
        return table("/Vip.csv", VipSchemeHolder::new, reload);
    }
    
    public VipSchemeHolder getFreeWarSchemeTable(boolean reload)
    {
        return table("/FreeWar.csv", VipSchemeHolder::new, reload);
    }
    
    public VipSchemeHolder getEnhanceSchemeTable(boolean reload)
    {
        return table("/Enhance.csv", VipSchemeHolder::new, reload);
    }
    
    public VipSchemeHolder getAutoSupplyTable(boolean reload)
    {
        return table("/AutoSupply.csv", VipSchemeHolder::new, reload);
    }
    
    public CityConfigTable getCancelFreeWarTable(boolean reload)
    {
        return table("/CancelFreeWar.csv", CityConfigTable::new, reload);
    }
    
    public SpeedupConfigList getSpeedupConfigs(boolean reload)
    {
        return table("/Speedup.csv", SpeedupConfigList::new, reload);
    }
    
    public CityConfigTable getAttrConfigs(boolean reload)
    {
        return table("/AttrReset.csv", CityConfigTable::new, reload);
    }
    
    public QualityTable getQualityTable(boolean reload)
    {
        return table("/Quality.csv", QualityTable::new, reload);
    }
    
    public StrengthenTable getStrengthenTable(boolean reload)
    {
        return table("/Strengthen.csv", StrengthenTable::new, reload);
    }
    
    public ExperienceTable getExperienceTable(boolean reload)
    {
        return table("/Experience.csv", ExperienceTable::new, reload);
    }
    
    public ConfigList getErrorConfig(boolean reload)
    {
        return table("/Error.csv", ConfigList::new, reload);
    }
    
    public ConfigList getFriendCountTable(boolean reload)
    {
        return table("/FriendCount.csv", ConfigList::new, reload);
    }
    
    /**
     * The caller supplies the path, so it must start with "/" to land under resourceDir:
     * "/TechDig.csv" gives "gmres/TechDig.csv". reload is fixed at false, so this never refreshes
     * a cached table. A path already cached under another class fails the cast on return.
     */
    public TechAdvanceTable getTechAdvanceTable(String path)
    {
        return table(path, TechAdvanceTable::new, false);
    }
    
    // 发起配置文件请求
    public void loadConfig(Context context, String coreAddress)
    {
        // The context is stored and the handler for 0x3001 registered before the request packet is
        // sent.
        AppContext.context = context;
        
        RequestSender.registerHandler(0x3001);
        
        // coreAddress is passed to the request unchanged.
        ConfigRequest request = new ConfigRequest();
        request.setAddress(coreAddress);
        // The method returns right after sending. It neither waits for nor checks a reply, and it
        // does not set configReady.
        RequestSender.sendPacket(request);
        
        // Logged at error level under the tag "gamelog", so the message shows even when lower log
        // levels are filtered out.
        Log.e("gamelog", "config file is loading......");
    }
    
}
