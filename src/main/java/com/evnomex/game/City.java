/*
 * Models one city: its position, identity, resource amounts and capacities, production and
 * consumption rates, its buildings and its defending corps. loadCityInfo rebuilds all of this from
 * a protocol CityInfo. As side effects it refills the shared CityBuildingIds and the
 * MilitaryTaskManager's sync timers and stats. Buildings are held three ways that addBuilding and
 * removeBuilding keep in step: the ordered buildings list, buildingIndex keyed by id, and
 * buildingsWithSubs for those with sub buildings. Only top-level buildings sit in these
 * collections and a sub building is reached through its parent, which is why findBuilding and
 * removeBuilding fall back to searching buildingsWithSubs.
 */
package com.evnomex.game;

import engine.geom.Coordinate;
import common.util.LongMap;
import com.evnomex.data.ConfigManager;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class City implements Serializable {
	public Coordinate position = new Coordinate();	//x,y
	/**
	 * Seeded with the city id on each load; nothing in this class increments it.
	 */
	public AtomicLong idCounter = new AtomicLong();
	public ArrayList buildings;
	/**
	 * Id lookup for top-level buildings only; it must hold exactly the entries of buildings.
	 */
	public LongMap buildingIndex;
	/**
	 * Subset of buildings whose subBuildings list was non-empty when they were added; findBuilding
	 * and removeBuilding search only these parents for sub-building ids.
	 */
	public ArrayList buildingsWithSubs;
	public Corps defenseCorps;
	public int state;
	public int loyalty;
	public long leaderId;
	public long cityId;
	public int type;
	public String name;
	public ResourceAmount resources;
	public ResourceAmount resourceCapacity;
	/**
	 * Production and consumption rates hold the message yield multiplied by 1000.
	 */
	public ResourceRate production;
	public ResourceRate consumption;
	/**
	 * copperOutput of the building level table row chosen by the type-0 building's level, set
	 * during loadCityInfo.
	 */
	public float buildingYield;
	public int defenseArray;
	/**
	 * Remaining auto-buy time from the message divided by 1000, or 0 when none remains.
	 */
	public long autoBuyFoodTime;
	public boolean spendGoldAutoBuy;
	
	public City() {
		this.buildings = new ArrayList();
		this.buildingIndex = new LongMap();
		this.buildingsWithSubs = new ArrayList();
		this.defenseCorps = new Corps();
		this.state = 0;
		this.loyalty = 0;
		this.leaderId = 0L;
		this.cityId = 0L;
		this.type = 0;
		this.name = " ";
		this.resources = new ResourceAmount();
		this.resourceCapacity = new ResourceAmount();
		this.buildingYield = 0f;
		this.production = new ResourceRate();
		this.consumption = new ResourceRate();
		this.defenseArray = 0;
		this.autoBuyFoodTime = 0L;
		this.spendGoldAutoBuy = false;
	}
	
	/**
	 * Positional access into buildings; an index outside 0..size-1 returns null rather than
	 * throwing.
	 */
	public BuildingInfo getBuilding(int aIndex) {
		BuildingInfo buildingInfo2;
		if (aIndex >= this.buildings.size() || aIndex < 0) {
			buildingInfo2 = null;
		} else {
			buildingInfo2 = (BuildingInfo) this.buildings.get(aIndex);
		}
		return buildingInfo2;
	}
	
	/**
	 * Tries the top-level index first. If the id is not there, each parent in buildingsWithSubs is
	 * asked to remove it as a sub building, and the search stops at the first non-null result.
	 * Returns null when neither step finds the id.
	 */
	public BuildingInfo removeBuilding(long aId) {
		BuildingInfo building = (BuildingInfo) this.buildingIndex.get(aId);
		if (building == null) {
			int index = 0;
			while (index < this.buildingsWithSubs.size()) {
				building = ((BuildingInfo) this.buildingsWithSubs.get(index)).removeSubBuilding(aId);
				if (building != null) {
					break;
				}
				++index;
			}
		} else {
			// A top-level hit leaves all three collections; whether it is taken out of
			// buildingsWithSubs is decided by its current sub count.
			this.buildings.remove(building);
			this.buildingIndex.remove(aId);
			if (building.subBuildings.size() > 0) {
				this.buildingsWithSubs.remove(building);
			}
		}
		return building;
	}
	
	/**
	 * Sub buildings must be attached before this call, because buildingsWithSubs membership is
	 * decided once here from the sub count at that moment; loadCityInfo keeps that order.
	 */
	public void addBuilding(BuildingInfo aBuildingInfo) {
		this.buildings.add(aBuildingInfo);
		this.buildingIndex.put(aBuildingInfo.id, aBuildingInfo);
		if (aBuildingInfo.subBuildings.size() > 0) {
			this.buildingsWithSubs.add(aBuildingInfo);
		}
	}
	
	/**
	 * Rebuilds the city from a server CityInfo in a fixed order. Scalars come first, then resource
	 * amounts and capacities, then production, which also refills the MilitaryTaskManager sync
	 * timers, and consumption. Buildings with their sub buildings and CityBuildingIds follow, then
	 * the defense corps, then the auto-buy food stats. A null message leaves everything unchanged.
	 */
	public void loadCityInfo(ProtoPlayer.CityInfo aCityInfo) {
		if (aCityInfo == null) {
			return;
		}
		// Cleared before reading so a reload does not duplicate buildings. CityBuildingIds is reset
		// for the same reason, since the building loop below refills its ids.
		this.buildings.clear();
		this.buildingIndex.clear();
		this.buildingsWithSubs.clear();
		CityBuildingIds.reset();
		ProtoPlayer.Position cityPos = aCityInfo.getPos();
		this.position.set(cityPos.getX(), cityPos.getY());
		this.loyalty = aCityInfo.getLoyalty();
		this.leaderId = aCityInfo.getLeaderId();
		this.state = aCityInfo.getState().getNumber();
		this.cityId = aCityInfo.getId();
		this.name = aCityInfo.getName();
		this.type = aCityInfo.getType().getNumber();
		// idCounter is set to the city id itself, not to a count of buildings.
		this.idCounter.set(aCityInfo.getId());
		this.defenseArray = aCityInfo.getDefensiveBattleArray().getNumber();
		this.autoBuyFoodTime = aCityInfo.getAutoBuyFoodRemainTime();
		ProtoPlayer.Productivity productivity = null;
		ProtoBasis.ResAmount resourceAmount = null;
		// Resource fields are not reset first, so a type absent from the message keeps its
		// previous amount; types with no branch are skipped.
		int count = aCityInfo.getResAmountCount();

		int i;
		for (i = 0; i < count; ++i) {
			resourceAmount = aCityInfo.getResAmount(i);
			if (ProtoBasis.eResType.COPPER == resourceAmount.getType()) {
				this.resources.copper = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.FOOD == resourceAmount.getType()) {
				this.resources.food = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.GOLD == resourceAmount.getType()) {
				this.resources.gold = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.IRON == resourceAmount.getType()) {
				this.resources.iron = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.POPULATION == resourceAmount.getType()) {
				this.resources.population = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.STONE == resourceAmount.getType()) {
				this.resources.stone = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.WOOD == resourceAmount.getType()) {
				this.resources.wood = resourceAmount.getAmount();
			}
		}

		// Same type-to-field mapping as the amounts above, written into resourceCapacity.
		count = aCityInfo.getResCapacityCount();

		for (i = 0; i < count; ++i) {
			resourceAmount = aCityInfo.getResCapacity(i);
			if (ProtoBasis.eResType.COPPER == resourceAmount.getType()) {
				this.resourceCapacity.copper = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.FOOD == resourceAmount.getType()) {
				this.resourceCapacity.food = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.GOLD == resourceAmount.getType()) {
				this.resourceCapacity.gold = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.IRON == resourceAmount.getType()) {
				this.resourceCapacity.iron = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.POPULATION == resourceAmount.getType()) {
				this.resourceCapacity.population = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.STONE == resourceAmount.getType()) {
				this.resourceCapacity.stone = resourceAmount.getAmount();
			} else if (ProtoBasis.eResType.WOOD == resourceAmount.getType()) {
				this.resourceCapacity.wood = resourceAmount.getAmount();
			}
		}
		
		// The timers are cleared before the production loop because that loop adds one
		// ProductionRecord each for food, iron, stone and wood on every load; copper and
		// population add none.
		final MilitaryTaskManager playerState = GameContext.getInstance().getMilitaryTaskManager();
		playerState.clearSyncTimers();
        count = aCityInfo.getResProductCount();
        for (i = 0; i < count; ++i) {
            productivity = aCityInfo.getResProduct(i);
            if (ProtoBasis.eResType.COPPER == productivity.getType()) {
                // Each yield is scaled by 1000 and narrowed to float, e.g. a yield of 0.5 becomes
                // 500.0f.
                this.production.copper = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.FOOD == productivity.getType()) {
                this.production.food = (float) (productivity.getYield() * 1000.0);
                // Food's record uses id 4; the iron, stone and wood records below use 5, 3 and 2.
                final ProductionRecord productionRecord = new ProductionRecord();
                productionRecord.id = 4;
                // With effect time remaining, the record gets the bonus, a start time in
                // milliseconds from System.nanoTime, the remaining time as duration and state 183;
                // otherwise bonus, times and state are all 0.
                if (productivity.getEffectRemainTime() > 0L) {
                    productionRecord.bonus = productivity.getAddYieldEffect();
                    productionRecord.startTime = System.nanoTime() / 1000000L;
                    productionRecord.duration = productivity.getEffectRemainTime();
                    productionRecord.state = 183;
                }
                else {
                    productionRecord.bonus = 0;
                    productionRecord.startTime = 0L;
                    productionRecord.duration = 0L;
                    productionRecord.state = 0;
                }
                playerState.addSyncTimer(productionRecord);
            }
            else if (ProtoBasis.eResType.IRON == productivity.getType()) {
                this.production.iron = (float) (productivity.getYield() * 1000.0);
                final ProductionRecord productionRecord2 = new ProductionRecord();
                productionRecord2.id = 5;
                if (productivity.getEffectRemainTime() > 0L) {
                    productionRecord2.bonus = productivity.getAddYieldEffect();
                    productionRecord2.startTime = System.nanoTime() / 1000000L;
                    productionRecord2.duration = productivity.getEffectRemainTime();
                    productionRecord2.state = 183;
                }
                else {
                    productionRecord2.bonus = 0;
                    productionRecord2.startTime = 0L;
                    productionRecord2.duration = 0L;
                    productionRecord2.state = 0;
                }
                playerState.addSyncTimer(productionRecord2);
            }
            else if (ProtoBasis.eResType.POPULATION == productivity.getType()) {
                this.production.population = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.STONE == productivity.getType()) {
                this.production.stone = (float) (productivity.getYield() * 1000.0);
                final ProductionRecord productionRecord3 = new ProductionRecord();
                productionRecord3.id = 3;
                if (productivity.getEffectRemainTime() > 0L) {
                    productionRecord3.bonus = productivity.getAddYieldEffect();
                    productionRecord3.startTime = System.nanoTime() / 1000000L;
                    productionRecord3.duration = productivity.getEffectRemainTime();
                    productionRecord3.state = 183;
                }
                else {
                    productionRecord3.bonus = 0;
                    productionRecord3.startTime = 0L;
                    productionRecord3.duration = 0L;
                    productionRecord3.state = 0;
                }
                playerState.addSyncTimer(productionRecord3);
            }
            else if (ProtoBasis.eResType.WOOD == productivity.getType()) {
                this.production.wood = (float) (productivity.getYield() * 1000.0);
                final ProductionRecord productionRecord4 = new ProductionRecord();
                productionRecord4.id = 2;
                if (productivity.getEffectRemainTime() > 0L) {
                    productionRecord4.bonus = productivity.getAddYieldEffect();
                    productionRecord4.startTime = System.nanoTime() / 1000000L;
                    productionRecord4.duration = productivity.getEffectRemainTime();
                    productionRecord4.state = 183;
                }
                else {
                    productionRecord4.bonus = 0;
                    productionRecord4.startTime = 0L;
                    productionRecord4.duration = 0L;
                    productionRecord4.state = 0;
                }
                playerState.addSyncTimer(productionRecord4);
            }
        }
        // Consumption uses the same ×1000 scale as production; GOLD entries have no branch here
        // and are skipped.
        count = aCityInfo.getConsumeRateCount();
        for (i = 0; i < count; ++i) {
            productivity = aCityInfo.getConsumeRate(i);
            if (ProtoBasis.eResType.COPPER == productivity.getType()) {
                this.consumption.copper = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.FOOD == productivity.getType()) {
                this.consumption.food = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.IRON == productivity.getType()) {
                this.consumption.iron = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.POPULATION == productivity.getType()) {
                this.consumption.population = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.STONE == productivity.getType()) {
                this.consumption.stone = (float) (productivity.getYield() * 1000.0);
            }
            else if (ProtoBasis.eResType.WOOD == productivity.getType()) {
                this.consumption.wood = (float) (productivity.getYield() * 1000.0);
            }
        }
        int level = 0;
        ProtoPlayer.Building protoBuilding = null;
        count = aCityInfo.getBuildingsCount();
        for (i = 0; i < count; ++i) {
            protoBuilding = aCityInfo.getBuildings(i);
            // only top-level buildings; their sub buildings are attached below
            if (protoBuilding.getPos().getParentId() == 0L) {
                final BuildingInfo buildingInfo = new BuildingInfo();
                buildingInfo.id = protoBuilding.getId();
                buildingInfo.type = protoBuilding.getType().getNumber();
                buildingInfo.posX = protoBuilding.getPos().getX();
                buildingInfo.state = protoBuilding.getState().getNumber();
                buildingInfo.level = protoBuilding.getLevel();
                // A type-13 building's id goes to CityBuildingIds.barracksId. When the message
                // corps has forces, the building's corps is rebuilt with type 242. addForce merges
                // branches of the same type, e.g. two type-1 branches of 10 and 5 give one force
                // of 15.
                if (13 == buildingInfo.type) {
                    CityBuildingIds.barracksId = buildingInfo.id;
                    final ProtoPlayer.Corps corps = protoBuilding.getCorps();
                    if (corps != null && corps.getForceCount() > 0) {
                        buildingInfo.corps.clearForces();
                        buildingInfo.corps.corpsId = corps.getId();
                        buildingInfo.corps.type = 242;
                        for (int k = 0; k < corps.getForceCount(); ++k) {
                            final ProtoPlayer.ForcesBranch forcesBranch = corps.getForce(k);
                            final Force force = new Force();
                            force.type = forcesBranch.getType().getNumber();
                            force.number = forcesBranch.getNumber();
                            buildingInfo.corps.addForce(force);
                        }
                    }
                }
                // The type-0 building's id goes to cityHallId, and its level selects the
                // level-table row whose copperOutput becomes buildingYield; with several type-0
                // buildings the last one read wins.
                if (buildingInfo.type == 0) {
                    CityBuildingIds.cityHallId = buildingInfo.id;
                    level = buildingInfo.level;
                    this.buildingYield = ConfigManager.getInstance().getBuildingLevelTable(false).get(level).copperOutput;
                }
                if (9 == buildingInfo.type) {
                    CityBuildingIds.academyBuildingId = buildingInfo.id;
                }
                if (12 == buildingInfo.type) {
                    CityBuildingIds.hiddenDoorId = buildingInfo.id;
                }
                // Types 16 and 15 append to trapIds and arrowTowerIds, so every such building is
                // kept; the other types store a single id, where the last one read wins.
                if (16 == buildingInfo.type) {
                    CityBuildingIds.trapIds.add(buildingInfo.id);
                }
                if (15 == buildingInfo.type) {
                    CityBuildingIds.arrowTowerIds.add(buildingInfo.id);
                }
                if (6 == buildingInfo.type) {
                    CityBuildingIds.depotBuildingId = buildingInfo.id;
                }
                // Each sub-building id is resolved by a linear scan over every building in the
                // message, so the cost grows with subs times buildings; an id with no match is
                // skipped and only the first match is used.
                for (int m = 0; m < protoBuilding.getSubBuildingIdCount(); ++m) {
                    final long subBuildingId = protoBuilding.getSubBuildingId(m);
                    for (int n = 0; n < aCityInfo.getBuildingsCount(); ++n) {
                        final ProtoPlayer.Building building = aCityInfo.getBuildings(n);
                        if (building.getId() == subBuildingId) {
                            final BuildingInfo subBuilding = new BuildingInfo();
                            // The sub building keeps a reference to its parent; no corps is read
                            // for it.
                            subBuilding.parent = buildingInfo;
                            subBuilding.id = building.getId();
                            subBuilding.type = building.getType().getNumber();
                            subBuilding.posX = building.getPos().getX();
                            subBuilding.state = building.getState().getNumber();
                            subBuilding.level = building.getLevel();
                            buildingInfo.addSubBuilding(subBuilding);
                            break;
                        }
                    }
                }
                // Added only after the subs are attached, because addBuilding decides
                // buildingsWithSubs membership from the sub count at that moment.
                this.addBuilding(buildingInfo);
            }
        }
        final ProtoPlayer.Corps cityCorps = aCityInfo.getCorps();
        // Forces are always cleared, but corpsId and type are set only when the message has
        // forces, so an empty corps keeps the previous id and type.
        this.defenseCorps.clearForces();
        if (cityCorps != null && cityCorps.getForceCount() > 0) {
            this.defenseCorps.corpsId = cityCorps.getId();
            this.defenseCorps.type = 242;
            for (int i2 = 0; i2 < cityCorps.getForceCount(); ++i2) {
                final ProtoPlayer.ForcesBranch force2 = cityCorps.getForce(i2);
                final Force force3 = new Force();
                force3.type = force2.getType().getNumber();
                force3.number = force2.getNumber();
                this.defenseCorps.addForce(force3);
            }
        }
        // Stats are reset on each load, and an auto-buy stat is added back only while time
        // remains.
        playerState.resetStats();
        // This overwrites the raw value stored in autoBuyFoodTime earlier with that value divided
        // by 1000, or with 0.
        if (aCityInfo.getAutoBuyFoodRemainTime() > 0L) {
            final ResourceStats resourceStat = new ResourceStats();
            resourceStat.id = aCityInfo.getId();
            // startTime is in seconds here (nanoTime / 10^9), unlike the millisecond production
            // records, and the duration is the remaining time divided by 1000; e.g. 90000 gives a
            // duration of 90 and sets autoBuyFoodTime to 90.
            resourceStat.startTime = System.nanoTime() / 1000000000L;
            resourceStat.duration = aCityInfo.getAutoBuyFoodRemainTime() / 1000L;
            resourceStat.state = 212;
            GameContext.getInstance().getMilitaryTaskManager().updateStats(resourceStat);
            this.autoBuyFoodTime = aCityInfo.getAutoBuyFoodRemainTime() / 1000L;
        }
        else {
            this.autoBuyFoodTime = 0L;
        }
        this.spendGoldAutoBuy = aCityInfo.getIsEnabledSpendGoldAutoBuy();
	}
	
	/**
	 * The level of the first top-level building of that type, or 0 when the city has none.
	 */
	public int getBuildingLevel(int aType) {
		for (int i = 0; i < this.buildings.size(); ++i) {
			final BuildingInfo building = (BuildingInfo) this.buildings.get(i);
			if (building.type == aType) {
				return building.level;
			}
		}
		return 0;
	}

	/**
	 * Same two-step lookup as removeBuilding, without changing anything: the index first, then
	 * each parent's findSubBuilding until one returns non-null; null when the id is unknown.
	 */
	public BuildingInfo findBuilding(long aBuildingId) {
		BuildingInfo building = (BuildingInfo)this.buildingIndex.get(aBuildingId);
        if (building == null) {
            int index = 0;
            while (index < this.buildingsWithSubs.size()) {
                building = ((BuildingInfo)this.buildingsWithSubs.get(index)).findSubBuilding(aBuildingId);
                if (building != null) {
                    break;
                }
                ++index;
            }
        }
        return building;
	}
}
