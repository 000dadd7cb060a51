/*
 * Maps eight resource kinds, numbered 0 (RT_UNKNOWN) to 7 (POPULATION), between enum constants,
 * int numbers and entries under element 2 of what ProtoBasis.getDescriptor().e() returns. Numbers
 * come in through valueOf(int) or the ec object from internalGetValueMap, and go out through
 * getNumber. valueOf(cm) and getValueDescriptor link a constant to its entry by the stored index.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eResType implements em {
    RT_UNKNOWN(0, 0),
    COPPER(1, 1),
    WOOD(2, 2),
    STONE(3, 3),
    FOOD(4, 4),
    IRON(5, 5),
    GOLD(6, 6),
    POPULATION(7, 7);
    
    public static final int COPPER_VALUE = 1;
    public static final int FOOD_VALUE = 4;
    public static final int GOLD_VALUE = 6;
    public static final int IRON_VALUE = 5;
    public static final int POPULATION_VALUE = 7;
    public static final int RT_UNKNOWN_VALUE = 0;
    public static final int STONE_VALUE = 3;
    public static final int WOOD_VALUE = 2;
    private static ec internalValueMap;
    private static final ProtoBasis$eResType[] VALUES;
    private final int index;
    private final int value;
    
    static {
        // internalValueMap only forwards to valueOf(int), so numbers it cannot match also yield
        // null.
        internalValueMap = new ProtoBasis$eResType$1();
        VALUES = values();
    }
    
    private ProtoBasis$eResType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(2);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eResType.internalValueMap;
    }
    
    /**
     * Using a switch rather than VALUES[n] keeps out-of-range numbers such as 8 or -1 from
     * throwing; they return null instead.
     */
    public static ProtoBasis$eResType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eResType.RT_UNKNOWN;
            }
            case 1: {
                return ProtoBasis$eResType.COPPER;
            }
            case 2: {
                return ProtoBasis$eResType.WOOD;
            }
            case 3: {
                return ProtoBasis$eResType.STONE;
            }
            case 4: {
                return ProtoBasis$eResType.FOOD;
            }
            case 5: {
                return ProtoBasis$eResType.IRON;
            }
            case 6: {
                return ProtoBasis$eResType.GOLD;
            }
            case 7: {
                return ProtoBasis$eResType.POPULATION;
            }
        }
    }
    
    /**
     * After the identity check on f(), a() is used directly as a position in VALUES: an a() of 3
     * gives STONE, and one of 8 or more throws ArrayIndexOutOfBoundsException.
     */
    public static ProtoBasis$eResType valueOf(final cm enumValueDescriptor) {
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eResType.VALUES[enumValueDescriptor.a()];
    }
    
    public final cl getDescriptorForType() {
        return getDescriptor();
    }
    
    @Override
    public final int getNumber() {
        return this.value;
    }
    
    /**
     * The entry is looked up fresh through getDescriptor on each call, returning element index of
     * that descriptor's e() list, for example 6 for GOLD.
     */
    public final cm getValueDescriptor() {
        return (cm) getDescriptor().e().get(this.index);
    }
}
