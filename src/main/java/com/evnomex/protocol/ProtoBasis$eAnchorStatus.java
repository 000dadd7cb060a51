/*
 * Enum of two constants, NOT_BUILD numbered 0 and BUILT numbered 1, each with an index equal to
 * its number. getDescriptor takes the cl at position 24 of ProtoBasis.getDescriptor().e().
 * valueOf(cm) checks that f() is that cl and then indexes VALUES with a(). valueOf(int) switches
 * on the number and serves the $1 lookup.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAnchorStatus implements em {
    NOT_BUILD(0, 0),
    BUILT(1, 1);
    
    public static final int BUILT_VALUE = 1;
    public static final int NOT_BUILD_VALUE = 0;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[1] is BUILT.
     */
    private static final ProtoBasis$eAnchorStatus[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAnchorStatus$1();
        VALUES = new ProtoBasis$eAnchorStatus[]{NOT_BUILD, BUILT};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(24);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAnchorStatus valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAnchorStatus valueOf(int value) {
        switch (value) {
            case 0:
                return NOT_BUILD;
            case 1:
                return BUILT;
            default:
                // Any number other than 0 or 1, for example 2, returns null.
                return null;
        }
    }

    private ProtoBasis$eAnchorStatus(int index, int value) {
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
