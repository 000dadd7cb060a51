/*
 * Serializable holder for one battle array built from its protocol message, with a display name
 * looked up from the battle array config table by type.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BattleArrayConfig;
import com.evnomex.protocol.ProtoPlayer.BattleArray;

import java.io.Serializable;

public class BattleArrayData implements Serializable {
    public long id = 0;
    public int type = 0;
    public int index = 0;
    public String typeName = null;
    public int level = 0;
    public long lastUpdate = 0;

    public void fromProto(BattleArray proto) {
        this.id = proto.getId();
        this.level = proto.getLevel().getNumber();
        this.type = proto.getType().getNumber();
        BattleArrayConfig config = ConfigManager.getInstance().getBattleArrayTable(false).get(this.type);
        // With no table entry for this type, typeName keeps its previous value, which is null on a
        // fresh instance.
        if (config != null) {
            this.typeName = config.name;
        }
    }
}
