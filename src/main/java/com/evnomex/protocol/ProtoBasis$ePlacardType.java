/*
 * Maps the eight placard kinds, numbered 0 to 7, between enum constants, their int numbers and
 * entries of the list that ProtoBasis.getDescriptor().e() returns. Numbers come in through
 * valueOf(int) or the ec object from internalGetValueMap, and go out through getNumber.
 * getDescriptor picks element 22 of that list. getValueDescriptor and valueOf(cm) use each
 * constant's index to move between a constant and that element's entries.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$ePlacardType implements em {
    /**
     * Each constant takes (index, value), and here both are equal, so getNumber and the position
     * used by getValueDescriptor agree; PT_SUPER_RICH gives 5 for both.
     */
    PT_PLAYER_PRESTIGE(0, 0),
    PT_PLAYER_MILITARY_ACHIEVEMENT(1, 1),
    PT_ALLIANCE_PRESTIGE(2, 2),
    PT_ALLIANCE_MILITARY_ACHIEVEMENT(3, 3),
    PT_EQUIP_STRENGTHEN_SHOW(4, 4),
    PT_SUPER_RICH(5, 5),
    PT_PLAYER_MILITARY_SCORES_TABLE(6, 6),
    PT_ALLIANCE_MILITARY_SCORES_TABLE(7, 7);
    
    /**
     * These are compile-time copies of the numbers, so they can serve as switch labels where
     * getNumber() cannot.
     */
    public static final int PT_ALLIANCE_MILITARY_ACHIEVEMENT_VALUE = 3;
    public static final int PT_ALLIANCE_MILITARY_SCORES_TABLE_VALUE = 7;
    public static final int PT_ALLIANCE_PRESTIGE_VALUE = 2;
    public static final int PT_EQUIP_STRENGTHEN_SHOW_VALUE = 4;
    public static final int PT_PLAYER_MILITARY_ACHIEVEMENT_VALUE = 1;
    public static final int PT_PLAYER_MILITARY_SCORES_TABLE_VALUE = 6;
    public static final int PT_PLAYER_PRESTIGE_VALUE = 0;
    public static final int PT_SUPER_RICH_VALUE = 5;
    private static ec internalValueMap;
    private static final ProtoBasis$ePlacardType[] VALUES;
    private final int index;
    private final int value;
    
    static {
        // The value map is built first, then values() is cached once, because values() returns a
        // new array on every call and valueOf(cm) indexes this one.
        internalValueMap = new ProtoBasis$ePlacardType$1();
        VALUES = values();
    }
    
    private ProtoBasis$ePlacardType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(22);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$ePlacardType.internalValueMap;
    }
    
    /**
     * Unknown numbers such as 8 or -1 fall to the default branch and return null rather than
     * throwing, so callers must check for null.
     */
    public static ProtoBasis$ePlacardType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$ePlacardType.PT_PLAYER_PRESTIGE;
            }
            case 1: {
                return ProtoBasis$ePlacardType.PT_PLAYER_MILITARY_ACHIEVEMENT;
            }
            case 2: {
                return ProtoBasis$ePlacardType.PT_ALLIANCE_PRESTIGE;
            }
            case 3: {
                return ProtoBasis$ePlacardType.PT_ALLIANCE_MILITARY_ACHIEVEMENT;
            }
            case 4: {
                return ProtoBasis$ePlacardType.PT_EQUIP_STRENGTHEN_SHOW;
            }
            case 5: {
                return ProtoBasis$ePlacardType.PT_SUPER_RICH;
            }
            case 6: {
                return ProtoBasis$ePlacardType.PT_PLAYER_MILITARY_SCORES_TABLE;
            }
            case 7: {
                return ProtoBasis$ePlacardType.PT_ALLIANCE_MILITARY_SCORES_TABLE;
            }
        }
    }
    
    public static ProtoBasis$ePlacardType valueOf(final cm enumValueDescriptor) {
        // The check compares by identity, so an equal but distinct object from f() is still
        // rejected; a passing a() outside 0 to 7 makes the array access throw
        // ArrayIndexOutOfBoundsException.
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$ePlacardType.VALUES[enumValueDescriptor.a()];
    }
    
    public final cl getDescriptorForType() {
        return getDescriptor();
    }
    
    @Override
    public final int getNumber() {
        return this.value;
    }
    
    public final cm getValueDescriptor() {
        return (cm) getDescriptor().e().get(this.index);
    }
}
