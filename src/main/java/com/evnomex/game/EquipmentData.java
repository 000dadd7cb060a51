/*
 * Serializable view of one equipment piece. fromProto copies the per-instance values from the
 * message, then fills name, text, selling price and other display data from the item config entry
 * for cfgNo. It derives the four combat bonuses from that entry plus a bonus per level that
 * depends on quality.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.ConfigUtil;
import com.evnomex.data.table.AttrConfig;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.protocol.ProtoPlayer.Equipment;

import java.io.Serializable;

public class EquipmentData implements Serializable {
    public String name = null;
    public String description = null;
    public String detail = "";
    public String model = null;
    public String artificer = "";
    public long equipId = 0;
    public int slotIndex = 0;
    public int cfgNo = 0;
    public int tier = 0;
    public int level = 0;
    public int attackBonus = 0;
    public int defenseBonus = 0;
    public int hpBonus = 0;
    public int speedBonus = 0;
    public int successRate = 0;
    public int useLevel = 0;
    public long placeTime = 0;
    public int baseStat = 0;
    public int maxStat = 0;
    public int icon = 0;
    public boolean equipped = false;
    public int durability = 0;
    public int sellPrice = 0;
    public int quality = 0;
    public String qualityImage = null;

    public void fromProto(Equipment proto) {
        this.equipId = proto.getEquipId();
        this.cfgNo = proto.getCfgNo();
        this.level = proto.getLevel();
        this.useLevel = proto.getUseLevel();
        this.successRate = proto.getSuccessRate();
        this.placeTime = proto.getPlaceTime();
        this.artificer = proto.getArtificer();
        // The entry is dereferenced without a check, so cfgNo must exist in the item table or the
        // next line throws a NullPointerException.
        ItemConfig config = ConfigManager.getInstance().getItemTable(false).getItem(this.cfgNo);
        this.name = config.name;
        this.tier = config.type;
        this.description = ConfigUtil.formatText(config.description);
        this.detail = config.detail;
        this.model = config.extra;
        this.icon = config.price;
        this.sellPrice = config.sellPrice;

        // Calculate level bonus
        int levelBonus = 0;
        this.quality = proto.getQuality();
        // The image name is built from the quality number; for example, quality 3 gives
        // "eqt_quality_3".
        this.qualityImage = "eqt_quality_" + this.quality;
        AttrConfig attrConfig = ConfigManager.getInstance().getQualityTable(false).get(proto.getQuality());
        // Without a quality table entry the level bonus stays 0, and the stats equal their base
        // config values.
        if (attrConfig != null) {
            levelBonus = attrConfig.bonusPerLevel * proto.getLevel();
        }

        // Apply stat bonuses based on what's available
        if (config.attackBonus != 0) {
            this.attackBonus = config.attackBonus + levelBonus;
        }
        if (config.defenseBonus != 0) {
            this.defenseBonus = config.defenseBonus + levelBonus;
        }
        if (config.hpBonus != 0) {
            this.hpBonus = config.hpBonus + levelBonus;
        }
        if (config.speedBonus != 0) {
            this.speedBonus = config.speedBonus + levelBonus;
        }
    }
}
