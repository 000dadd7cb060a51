/*
 * Enum of four constants, numbered 0 to 3, where each constant's index equals its number.
 * getDescriptor takes the cl at position 42 of ProtoBasis.getDescriptor().e(). valueOf(cm) accepts
 * only a cm whose f() is that cl and indexes VALUES with its a(). valueOf(int) switches on the
 * number, and the $1 lookup object calls it.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAllianceEventStar implements em {
    AES_UNKNOWN(0, 0),
    AES_ONE_STAR(1, 1),
    AES_TWO_STAR(2, 2),
    AES_THREE_STAR(3, 3);
    
    public static final int AES_ONE_STAR_VALUE = 1;
    public static final int AES_THREE_STAR_VALUE = 3;
    public static final int AES_TWO_STAR_VALUE = 2;
    public static final int AES_UNKNOWN_VALUE = 0;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[3] is AES_THREE_STAR and VALUES[0] is AES_UNKNOWN, which
     * valueOf(cm) relies on.
     */
    private static final ProtoBasis$eAllianceEventStar[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAllianceEventStar$1();
        VALUES = new ProtoBasis$eAllianceEventStar[]{AES_UNKNOWN, AES_ONE_STAR, AES_TWO_STAR, AES_THREE_STAR};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(42);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAllianceEventStar valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAllianceEventStar valueOf(int value) {
        switch (value) {
            case 0:
                return AES_UNKNOWN;
            case 1:
                return AES_ONE_STAR;
            case 2:
                return AES_TWO_STAR;
            case 3:
                return AES_THREE_STAR;
            default:
                // Numbers outside 0 to 3 return null instead of throwing; for example, valueOf(4)
                // is null.
                return null;
        }
    }

    private ProtoBasis$eAllianceEventStar(int index, int value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public final cm getValueDescriptor() {
        // Selects by index, which equals value for every constant here.
        return (cm) getDescriptor().e().get(this.index);
    }

    public final cl getDescriptorForType() {
        return getDescriptor();
    }
}
