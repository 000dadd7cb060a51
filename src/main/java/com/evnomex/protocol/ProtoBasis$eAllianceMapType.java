/*
 * Enum of two constants, AMT_VASSAL numbered 0 and AMT_CAPITAL numbered 1, each with an index
 * equal to its number. getDescriptor takes the cl at position 38 of
 * ProtoBasis.getDescriptor().e(). valueOf(cm) checks that f() is that cl and then indexes VALUES
 * with a(). valueOf(int) switches on the number and serves the $1 lookup.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAllianceMapType implements em {
    AMT_VASSAL(0, 0),
    AMT_CAPITAL(1, 1);
    
    public static final int AMT_CAPITAL_VALUE = 1;
    public static final int AMT_VASSAL_VALUE = 0;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[1] is AMT_CAPITAL.
     */
    private static final ProtoBasis$eAllianceMapType[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAllianceMapType$1();
        VALUES = new ProtoBasis$eAllianceMapType[]{AMT_VASSAL, AMT_CAPITAL};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(38);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAllianceMapType valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAllianceMapType valueOf(int value) {
        switch (value) {
            case 0:
                return AMT_VASSAL;
            case 1:
                return AMT_CAPITAL;
            default:
                // Any number other than 0 or 1, for example 2, returns null.
                return null;
        }
    }

    private ProtoBasis$eAllianceMapType(int index, int value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    public final cm getValueDescriptor() {
        return (cm) getDescriptor().e().get(this.index);
    }

    public final cl getDescriptorForType() {
        return getDescriptor();
    }
}
