/*
 * Serializable holder for one general inventory item. fromProto copies seven values from a
 * GeneralItem message, storing its Attribute message as a reference, and leaves name, slot,
 * description, quality and the remaining fields unchanged.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer.GeneralItem;
import com.evnomex.protocol.ProtoPlayer.GeneralItem.Attribute;

import java.io.Serializable;

public class ItemData implements Serializable {
    public long id = 0;
    public String name;
    public int cfgNo = 0;
    public int amount = 0;
    public int ration = 0;
    public int level = 0;
    public long placeTime = 0;
    public int slot;
    public boolean locked = false;
    public long expireTime = 0;
    public String extra = null;
    public int useCount = 0;
    public int maxCount = 0;
    public int sortOrder = 0;
    public String iconPath = null;
    public Attribute attribute;
    public String description = null;
    public int quality = 0;

    public void fromProto(GeneralItem proto) {
        this.id = proto.getId();
        this.cfgNo = proto.getCfgNo();
        this.amount = proto.getAmount();
        this.ration = proto.getRation();
        this.level = proto.getLevel();
        this.placeTime = proto.getPlaceTime();
        this.attribute = proto.getAttr();
    }
}
