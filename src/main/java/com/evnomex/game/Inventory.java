/*
 * Models a backpack that load rebuilds from a protocol Knapsack message, and that add, consume and
 * remove calls then keep current. Five item kinds live in parallel lists (treasures, chests,
 * equipments, resources, items), and every kind except resources also has an id-keyed LongMap.
 * displayChests is a filtered subset of chests. Names, types, stackability and descriptions come
 * from the ConfigManager item table by cfgNo. Stackable chests and general items are merged by
 * cfgNo during load, so a merged entry keeps only its first id in the map; getUsedSlots counts
 * stacks in blocks of 999 against the fixed 70 of getFreeSlots.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.ConfigUtil;
import com.evnomex.data.table.AttrConfig;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import common.util.LongMap;

import java.io.Serializable;
import java.util.ArrayList;

public class Inventory implements Serializable {

    /**
     * Treasure entries as BuildingRecord objects; stackable ones carry their quantity in amount.
     */
    public ArrayList treasures = new ArrayList();
    /**
     * Chest entries; a stackable chest kind loaded several times appears once, with count holding
     * how many were loaded.
     */
    public ArrayList chests = new ArrayList();
    public ArrayList equipments = new ArrayList();
    /**
     * RewardEntry pairs of resource type number and amount; no id map exists for these.
     */
    public ArrayList resources = new ArrayList();

    public LongMap treasureById = new LongMap();
    public LongMap chestById = new LongMap();
    public LongMap equipById = new LongMap();
    /**
     * Chests shown to the player: loaded chests whose cfgNo is outside 501 to 999, plus chests
     * added through addChest.
     */
    public ArrayList displayChests = new ArrayList();

    // 常用道具数据
    public ArrayList items = new ArrayList();
    /**
     * Maps id to general item; for a merged stackable item only the first id loaded is a key.
     */
    public LongMap itemById = new LongMap();

    /**
     * Linear scan that returns the first treasure of the given config type, or null; addTreasure
     * relies on this first match when deciding whether to merge.
     */
    public BuildingRecord getTreasureByType(int type) {
        for (int i = 0; i < this.treasures.size(); i++) {
            BuildingRecord td = (BuildingRecord) this.treasures.get(i);

            if (td.type == type) {
                return td;
            }

        }
        return null;
    }

    public BuildingRecord getTreasureById(long id) {
        return (BuildingRecord) this.treasureById.get(id);
    }

    /**
     * Empties every list and map, including displayChests and the general items; load calls this
     * first, so a reload never mixes old and new data.
     */
    public void clear() {

        this.treasures.clear();
        this.chests.clear();
        this.equipments.clear();
        this.resources.clear();
        this.chestById.clear();
        this.treasureById.clear();
        this.equipById.clear();
        this.displayChests.clear();
        this.items.clear();
        this.itemById.clear();
    }

    /**
     * Only the first treasure with this id is touched. A stackable stack is reduced by amount and
     * removed from treasures and treasureById only when it lands on exactly zero, e.g. 5 minus 5.
     * A non-stackable entry is removed whatever amount is.
     */
    public void consumeTreasure(long id, int amount) {
        for (int i = 0; i < this.treasures.size(); i++) {

            BuildingRecord td = (BuildingRecord) this.treasures.get(i);
            if (td.id == id) {
                if (td.stackable) {
                    td.amount -= amount;

                    if (td.amount == 0) {
                        this.treasures.remove(i);
                        this.treasureById.remove(id);
                    }
                } else {
                    this.treasures.remove(i);
                    this.treasureById.remove(id);
                }
                break;
            }

        }
    }

    // 添加装备，若同配置的可叠加装备已存在，则增加其持久度
    public void addEquip(EquipmentData equip) {
        // equipped holds the config stackable flag (see loadEquipment), so merging happens only
        // for stackable kinds. The first equipment with the same cfgNo gets the durability added,
        // and equip itself is not stored; otherwise equip is appended and keyed by equipId.
        for (int i = 0; i < this.equipments.size(); i++) {
            EquipmentData ed = (EquipmentData) this.equipments.get(i);

            if (equip.equipped && ed.cfgNo == equip.cfgNo) {
                ed.durability += equip.durability;

                // If equipById maps the matched entry's id to a different object with the same
                // cfgNo, that object gets the same durability added too.
                if (this.equipById.containsKey(ed.equipId)) {
                    EquipmentData existEquipData = (EquipmentData) this.equipById.get(ed.equipId);

                    if (equip.equipped && existEquipData.cfgNo == equip.cfgNo && existEquipData != ed) {
                        existEquipData.durability += equip.durability;
                    }
                }


                return;
            }
        }

        this.equipments.add(equip);
        this.equipById.put(equip.equipId, equip);
    }

    /**
     * Builds one piece from a protocol message plus its item config, copying the bonuses from
     * config without the per-level increase that load applies. The piece is stored only when its
     * equipId is absent, so a repeated id is ignored rather than merged.
     */
    public void loadEquipment(ProtoPlayer.Equipment equipment) {
        EquipmentData equip = new EquipmentData();
        equip.equipId = equipment.getEquipId(); // 装备ID
        equip.cfgNo = equipment.getCfgNo();
        equip.level = equipment.getLevel();
        equip.successRate = equipment.getSuccessRate();
        equip.placeTime = equipment.getPlaceTime();
        equip.quality = equipment.getQuality();
        // Image key is the prefix followed by the quality number, e.g. quality 3 gives
        // eqt_quality_3.
        equip.qualityImage = "eqt_quality_" + equip.quality;

        int itemNo = equip.cfgNo;
        // The fields below read itemConfig directly, so cfgNo is expected to be present in the
        // item table.
        ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(itemNo); // 查询一个道具的信息
        equip.tier = itemConfig.type;
        equip.useLevel = itemConfig.useLevel; // 使用等级
        equip.name = itemConfig.name;
        equip.description = ConfigUtil.formatText(itemConfig.description); // 详细描述
        equip.detail = itemConfig.detail; // 详细描述
        // equipped receives the stackable flag, and addEquip and getUsedSlots-style logic
        // elsewhere in this class read it that way.
        equip.equipped = itemConfig.stackable; // 用来代表是否可以叠加
        equip.icon = itemConfig.price;
        equip.attackBonus = itemConfig.attackBonus; // 攻击加成
        equip.defenseBonus = itemConfig.defenseBonus; // 防御加成
        equip.hpBonus = itemConfig.hpBonus; // 生命加成
        equip.speedBonus = itemConfig.speedBonus; // 敏捷加成
        equip.model = itemConfig.extra;


        if (!this.equipById.containsKey(equip.equipId)) {
            this.equipments.add(equip);
            this.equipById.put(equip.equipId, equip);
        }
    }

    /**
     * Replaces the whole inventory in five passes: treasures, chests, equipment, resources and
     * general items, each in message order. Every kind except resources is resolved against the
     * item config table by cfgNo.
     */
    public void load(ProtoPlayer.Knapsack kpk) {
        this.clear();

        // a 读取宝物信息
        for (int i = 0; i < kpk.getTreasureCount(); i++) {
            // Treasures are appended as they come, with no merging even for stackable kinds, so
            // two stacks of one cfgNo stay separate.
            BuildingRecord td = new BuildingRecord();
            ProtoPlayer.Treasure treasure = kpk.getTreasure(i);
            td.id = treasure.getId();
            td.cfgNo = treasure.getCfgNo();
            td.amount = treasure.getAmount(); // 此堆宝物的数量
            td.placeTime = treasure.getPlaceTime();
            td.level = treasure.getLevel(); // 等级
            td.sellPrice = treasure.getSellPrice();

			int itemNo = td.cfgNo;
            ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(itemNo); //查询一个道具的信息
            td.type = itemConfig.type;
            td.name = itemConfig.name;
            td.stackable = itemConfig.stackable; // 可叠加
            td.description = ConfigUtil.formatText(itemConfig.description); // 详细描述
            td.icon = itemConfig.detail;
            td.extra = itemConfig.extra;

            this.treasures.add(td);
            this.treasureById.put(td.id, td);
        }

        // b 读取宝箱信息
        for (int i = 0; i < kpk.getChestCount(); i++) {
            ProtoPlayer.TreasureChest  chest = kpk.getChest(i);

			int itemNo = chest.getCfgNo(); //道具表格里的ID编号
			 ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(
					itemNo); //查询一个道具的信息

            ChestItem ci = new ChestItem();

            ci.id = chest.getId();
            ci.cfgNo = chest.getCfgNo();
            ci.placeTime = chest.getPlaceTime();
            ci.level = chest.getLevel();
            ci.sellPrice = chest.getSellPrice();

            // Each chest starts at count 1; a later chest of the same stackable cfgNo increments
            // the first entry's count instead of adding a new entry.
            ci.count = 1;
            ci.type = itemConfig.type;
            ci.name = itemConfig.name;
            ci.stackable = itemConfig.stackable;
            ci.description = ConfigUtil.formatText(itemConfig.description);
            ci.icon = itemConfig.detail;
            ci.extra = itemConfig.extra;

            // Example: three stackable chests of cfgNo 42 with ids 1, 2 and 3 give one entry, id
            // 1, with count 3; only id 1 is a key in chestById.
            if (itemConfig.stackable) {
				ChestItem ciTemp = null;
                for (int j = 0; j < this.chests.size(); j++) {

                    ChestItem cid = (ChestItem) this.chests.get(j);
                    if (cid.cfgNo == itemNo) {
                        ciTemp = cid;
                        break;
                    }
                }

                if (ciTemp != null) {
                    ciTemp.count++;
                } else {
                    this.chests.add(ci);
                    this.chestById.put(ci.id, ci);
                }

            } else {
				this.chests.add(ci);
                this.chestById.put(ci.id, ci);
            }
            // 配置编号 501~999 的宝箱不加入显示列表
				if (this.chestById.get(ci.id) == ci && !(ci.cfgNo > 500 && ci.cfgNo <= 999)) {
					this.displayChests.add(ci);
				}
        }

        // c 读取装备信息
        for (int i = 0; i < kpk.getEquipsCount(); i++) {
            EquipmentData equip = new EquipmentData();
            ProtoPlayer.Equipment eq = kpk.getEquips(i);
            equip.equipId = eq.getEquipId(); // 得到装备的ID
            equip.cfgNo = eq.getCfgNo();
            equip.level = eq.getLevel(); // 装备的等级
            equip.useLevel = eq.getUseLevel(); // 装备的使用等级
            equip.successRate = eq.getSuccessRate(); // 成功率
            equip.placeTime = eq.getPlaceTime(); // 装备放置时间
            equip.icon = eq.getSellPrice(); // 出售价
            equip.quality = eq.getQuality();
            equip.qualityImage = "eqt_quality_" + equip.quality;

            // Each loaded piece counts as durability 1, which countItemsByType and countByCfgNo
            // add up.
            equip.durability=1;
            equip.artificer=eq.getArtificer();//装备制作人姓名
            int itemNo = equip.cfgNo;
            ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(itemNo); //查询一个道具的信息
            equip.tier = itemConfig.type; // 装备部位
            equip.name = itemConfig.name;// 装备名称
            equip.description = ConfigUtil.formatText(itemConfig.description); // 详细
            equip.detail = itemConfig.detail; // 装备描述
            equip.equipped = itemConfig.stackable;
            equip.sellPrice = itemConfig.sellPrice; // 属性表编号
            equip.icon = itemConfig.price;
            equip.model = itemConfig.extra; // 模型

            // 按装备等级计算属性表中的额外加成
            int extraInc = 0;
            AttrConfig attValue;
            // The key is the config sellPrice stored above; with no matching row, extraInc stays 0
            // and the config bonuses are used unchanged.
            attValue = ConfigManager.getInstance().getQualityTable(false).get(equip.sellPrice);
            if (attValue != null) {
                // Example: bonusPerLevel 3 at level 4 gives extraInc 12, so a base attack bonus of
                // 20 becomes 32.
                extraInc = attValue.bonusPerLevel * equip.level;
            }

            // Only bonuses that are non-zero in config receive extraInc; a zero base keeps the
            // field's initial value, so a higher level never creates a bonus the item lacks.
            if (itemConfig.attackBonus != 0) {
                equip.attackBonus = itemConfig.attackBonus + extraInc; // 攻击加成
            }
            if (itemConfig.defenseBonus != 0) {
                equip.defenseBonus = itemConfig.defenseBonus + extraInc; // 防御加成
            }
            if (itemConfig.hpBonus != 0) {
                equip.hpBonus = itemConfig.hpBonus + extraInc; // 生命加成
            }
            if (itemConfig.speedBonus != 0) {
                equip.speedBonus = extraInc + itemConfig.speedBonus; // 敏捷加成
            }
            // Pieces are appended without checking for an existing equipId.
            this.equipments.add(equip);
            this.equipById.put(equip.equipId, equip);

        }

        //d 读取资源信息
        for (int i = 0; i < kpk.getResCount(); i++) {
            RewardEntry ra = new RewardEntry();
            ProtoBasis.ResAmount addition = kpk.getRes(i);
            // type stores the protocol enum's numeric value.
            ra.type = addition.getType().getNumber();
            ra.amount = addition.getAmount();
            this.resources.add(ra);
        }

        // e 读取常用道具信息
        for (int i = 0; i < kpk.getItemsCount(); i++) {
            ProtoPlayer.GeneralItem item = kpk.getItems(i);
            ItemData id = new ItemData();

            id.id = item.getId(); // 道具Id
            id.cfgNo = item.getCfgNo(); // 配置编号
            id.amount = item.getAmount(); // 数量
            id.expireTime = item.getPlaceTime(); // 失效时间
            id.level = item.getLevel(); // 等级

            int itemNo = id.cfgNo;
            ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(itemNo); // 表格里查询一下道具信息
            // The config fields land in differently named slots: slot gets the config type,
            // sortOrder the price, iconPath the formatted description and description the raw
            // detail text.
            id.slot = itemConfig.type; // 道具类型
            id.name = itemConfig.name; // 道具名字
            id.sortOrder = itemConfig.price;
            // locked carries the stackable flag, and getUsedSlots reads it that way.
            id.locked = itemConfig.stackable; // 可叠加
            id.iconPath = ConfigUtil.formatText(itemConfig.description);
            id.description = itemConfig.detail; // 描述
            id.extra = itemConfig.extra;

            // A stackable item merges into the first entry with the same cfgNo by summing amount,
            // e.g. amounts 10 and 5 give one entry of 15 keyed only by the first id. Each
            // non-stackable item gets its own entry.
            if (itemConfig.stackable) {
                ItemData oldId = null;
                for (int j = 0; j < this.items.size(); j++) {
                    ItemData td = (ItemData) this.items.get(j);
                    if (td.cfgNo == id.cfgNo) {
                        oldId = td;
                        break;
                    }
                }

                if (oldId != null) {
                    oldId.amount += id.amount;
                } else {
                    this.items.add(id);
                    this.itemById.put(id.id, id);
                }

            } else { // e.2 不能叠加的常用道具
                this.items.add(id);
                this.itemById.put(id.id, id);
            }

        }
    }

    // 将协议里的宝物转换为背包使用的对象
    // 并且将其添加到背包内容中
    public void addTreasure(ProtoPlayer.Treasure treasure) {
        BuildingRecord td = new BuildingRecord();
        td.id = treasure.getId();
        td.cfgNo = treasure.getCfgNo();
        td.amount = treasure.getAmount(); // 此堆宝物的数量
        td.placeTime = treasure.getPlaceTime();
        td.level = treasure.getLevel(); // 等级

		int itemNo = td.cfgNo; // 道具表格里的ID编号
		ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(
				itemNo); // 查询一个道具的信息
        td.type = itemConfig.type;
        td.name = itemConfig.name;
        td.stackable = itemConfig.stackable; // 可叠加
        td.description = ConfigUtil.formatText(itemConfig.description); // 详细
        td.icon = itemConfig.detail;
        td.extra = itemConfig.extra;

        // Only the first treasure of the same type is considered. It absorbs the new amount when
        // cfgNo matches, both are stackable and the levels are equal, e.g. 4 plus 6 gives 10. Any
        // mismatch appends a new entry, including when a same-cfgNo stack sits behind another
        // treasure of that type.
        BuildingRecord existTd = this.getTreasureByType(td.type);
        if (existTd != null && existTd.cfgNo == td.cfgNo && existTd.stackable
                && td.stackable
                && td.level == existTd.level) {
            existTd.amount += td.amount;
        } else {
            this.treasures.add(td);
            this.treasureById.put(td.id, td);
        }
    }

    /**
     * A chest whose id is already present is ignored. There is no merging by cfgNo and no 501 to
     * 999 filter here, so each new chest also goes into displayChests.
     */
    public void addChest(ProtoPlayer.TreasureChest chest) {
        // b 读取宝箱信息
        ChestItem ci = new ChestItem();
        ci.id = chest.getId();
        ci.cfgNo = chest.getCfgNo();
        ci.placeTime = chest.getPlaceTime();
        ci.level = chest.getLevel();

		int itemNo = ci.cfgNo;
        ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(itemNo); // 查询一个道具的信息
        ci.type = itemConfig.type;
        ci.name = itemConfig.name;
        ci.stackable = itemConfig.stackable;
        ci.description = ConfigUtil.formatText(itemConfig.description);
        ci.icon = itemConfig.detail;
        ci.extra = itemConfig.extra;
        // 同一个宝箱已存在时不再重复加入，避免物品重复
        if (!this.chestById.containsKey(ci.id)) {
            this.chests.add(ci);
            this.chestById.put(ci.id, ci);

            this.displayChests.add(ci);
        }
    }

    /**
     * Non-stackable treasures and items take one slot each; stackable ones take one slot per
     * started block of 999, e.g. 999 uses 1 and 1000 uses 2. Every chest and equipment entry takes
     * one slot regardless of count or durability. Resources take none.
     */
    public int getUsedSlots() {
        int slots = 0;

        for (int i = 0; i < this.treasures.size(); i++) {
            BuildingRecord n = (BuildingRecord) this.treasures.get(i);
            if (!n.stackable) {
                slots++;
            } else {
                int amount = n.amount;
                // A zero amount skips the loop and takes no slot.
                while (amount != 0) {
                    if (amount / 999 != 0) {
                        slots++;
                        amount = amount - 999;
                    } else {
                        slots++;
                        amount = 0;
                    }
                }
            }
        }

        slots += this.chests.size();//宝箱
        slots += this.equipments.size();//装备

        // 常用道具的占用空间的计算
        for (int i = 0; i < this.items.size(); i++) {
            ItemData id = (ItemData) this.items.get(i);

            // 不能叠加的常用道具计数为一个格子
            if (!id.locked) {
                slots++; // 占用格子数量
            } else {
                // 能叠加的常用道具也要考虑数量分摊问题
                int amount = id.amount;
                while (amount != 0) {
                    if (amount / 999 != 0) {
                        slots++; // 占用格子数量
                        amount = amount - 999;
                    } else {
                        slots++; // 占用格子数量
                        amount = 0;
                    }
                }
            }
        }

        return slots;
    }

    /**
     * Returns the matching piece with the lowest level, and among equal lowest levels the earliest
     * in the list wins, e.g. levels 5, 3, 3 return the first level-3 piece. Returns null if
     * nothing matches.
     */
    public EquipmentData getEquipByCfgNo(int cfgNo) {
        EquipmentData eData = null;

        for (int i = 0; i < this.equipments.size(); i++) {
            EquipmentData n = (EquipmentData) this.equipments.get(i);
            if (cfgNo == n.cfgNo) {
                if ((eData != null) && (eData.level <= n.level)) {
                    continue;
                }

                eData = n;
            }

        }
        return eData;
    }

    /**
     * Removes the first chest with this id from chests and displayChests, then drops the id from
     * chestById even when no list entry matched.
     */
    public void removeChest(long chestId) {

        for (int i = 0; i < this.chests.size(); i++) {
            ChestItem ci = (ChestItem) this.chests.get(i);

            if (ci.id == chestId) {
                this.chests.remove(i);
                this.displayChests.remove(ci);
                break;
            }

        }
        this.chestById.remove(chestId);
    }

    /**
     * Capacity is fixed at 70, so the result goes negative once used slots exceed it.
     */
    public int getFreeSlots() {
        int nUse_Slots_Value = 70;
        return nUse_Slots_Value - this.getUsedSlots();
    }

    /**
     * Sums treasure amounts, chest counts and equipment durability for entries of the given type;
     * equipment is matched by tier, which holds the config type. General items and resources are
     * not counted.
     */
    public int countItemsByType(int type) {
        int count = 0;
        for (int i = 0; i < this.treasures.size(); i++) {
            BuildingRecord td = (BuildingRecord) this.treasures.get(i);
            if (td.type == type) {
                count += td.amount;
            }
        }
        for (int i = 0; i < this.chests.size(); i++) {
            ChestItem ci = (ChestItem) this.chests.get(i);
            if (ci.type == type) {
                count += ci.count;
            }
        }

        for (int i = 0; i < this.equipments.size(); i++) {
            EquipmentData ed = (EquipmentData) this.equipments.get(i);
            if (ed.tier == type) {
                count += ed.durability;
            }
        }
        return count;
    }

    public ChestItem getChestById(long id) {
        return (ChestItem) this.chestById.get(id);
    }

    /**
     * Same sums matched by cfgNo, e.g. a treasure stack of 7 plus chests merged into count 2 gives
     * 9.
     */
    public int countByCfgNo(int cfgNo) {
        int count = 0;
        for (int i = 0; i < this.treasures.size(); i++) {
            BuildingRecord td = (BuildingRecord) this.treasures.get(i);
            if (td.cfgNo == cfgNo) {
                count += td.amount;
            }
        }

        for (int i = 0; i < this.chests.size(); i++) {
            ChestItem ci = (ChestItem) this.chests.get(i);
            if (ci.cfgNo == cfgNo) {
                count += ci.count;
            }
        }

        for (int i = 0; i < this.equipments.size(); i++) {
            EquipmentData ed = (EquipmentData) this.equipments.get(i);
            if (ed.cfgNo == cfgNo) {
                count += ed.durability;
            }
        }
        return count;
    }

    /**
     * Removes only the first list entry with this equipId, then the map key, even if the list had
     * no match.
     */
    public void removeEquip(long id) {
        for (int i = 0; i < this.equipments.size(); i++) {
            EquipmentData equip = (EquipmentData) this.equipments.get(i);

            if (equip.equipId == id) {
                this.equipments.remove(i);
                break;
            }

        }
        this.equipById.remove(id);
    }

    public EquipmentData getEquipById(long id) {
        return (EquipmentData) this.equipById.get(id);
    }

    // 取类型为 7 且等级相符的宝物
    public BuildingRecord getTreasureByLevel(int level) {
        for (int i = 0; i < this.treasures.size(); i++) {
            BuildingRecord td = (BuildingRecord) this.treasures.get(i);
            // Returns the first match in list order.
            if (td.type == 7 && td.level == level) {
                return td;
            }
        }

        return null;
    }
}
