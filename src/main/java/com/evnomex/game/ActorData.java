/*
 * Plain serializable holder for one player's profile: fromProto fills it from an Actor message,
 * copyFrom duplicates another holder field by field, and resetFields blanks it so the instance can
 * be reused.
 */
package com.evnomex.game;

import com.evnomex.protocol.ProtoPlayer.Actor;

import java.io.Serializable;

public class ActorData implements Serializable {
    public long id = 0;
    public int avatarId = 0;
    public String name = null;
    public String allianceName = null;
    public int level = 0;
    public boolean vipActive = false;
    public int peerage = 0;
    public int cityNum = 0;
    public int wildernessNum = 0;
    public int mountainFortNum = 0;
    public String selfIntro = null;
    public boolean online = false;

    /**
     * Blanks all twelve fields; strings become empty rather than null, unlike a freshly
     * constructed instance, so code reading a reset holder gets empty text.
     */
    public void resetFields() {
        this.id = 0;
        this.avatarId = 0;
        this.name = "";
        this.allianceName = "";
        this.level = 0;
        this.vipActive = false;
        this.cityNum = 0;
        this.wildernessNum = 0;
        this.mountainFortNum = 0;
        this.selfIntro = "";
        this.online = false;
        this.peerage = 0;
    }

    /**
     * Copies all twelve fields; strings are shared references, which is harmless since String is
     * immutable.
     */
    public void copyFrom(ActorData other) {
        this.id = other.id;
        this.avatarId = other.avatarId;
        this.name = other.name;
        this.allianceName = other.allianceName;
        this.level = other.level;
        this.vipActive = other.vipActive;
        this.cityNum = other.cityNum;
        this.wildernessNum = other.wildernessNum;
        this.mountainFortNum = other.mountainFortNum;
        this.selfIntro = other.selfIntro;
        this.online = other.online;
        this.peerage = other.peerage;
    }

    public void fromProto(Actor proto) {
        this.id = proto.getId();
        this.avatarId = proto.getAvatarId();
        this.name = proto.getName();
        this.allianceName = proto.getAllianceName();
        this.level = proto.getLevel();
        // vipActive is only ever set to true here: a remaining time of zero or less leaves the
        // field as it was, which is false on a new or reset holder.
        if (proto.getVipRemainTime() > 0) {
            this.vipActive = true;
        }
        this.cityNum = proto.getCityNum();
        this.wildernessNum = proto.getWildernessNum();
        this.mountainFortNum = proto.getMoutainFortNum();
        this.selfIntro = proto.getSelfIntro();
        this.online = proto.getIsOnline();
        this.peerage = proto.getPeerage();
    }
}
