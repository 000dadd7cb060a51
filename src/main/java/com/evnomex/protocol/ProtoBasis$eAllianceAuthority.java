/*
 * Enum of four constants, numbered 0 to 3, where each constant's index equals its number.
 * getDescriptor takes the cl at position 37 of ProtoBasis.getDescriptor().e(). valueOf(cm) accepts
 * only a cm whose f() is that cl and indexes VALUES with its a(). valueOf(int) switches on the
 * number, and the $1 lookup object calls it.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAllianceAuthority implements em {
    AA_INDEPENDENT(0, 0),
    AA_MEMBER(1, 1),
    AA_ASSISTANT(2, 2),
    AA_CHIEFTAIN(3, 3);
    
    public static final int AA_ASSISTANT_VALUE = 2;
    public static final int AA_CHIEFTAIN_VALUE = 3;
    public static final int AA_INDEPENDENT_VALUE = 0;
    public static final int AA_MEMBER_VALUE = 1;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[2] is AA_ASSISTANT, which is what valueOf(cm) returns for a
     * cm whose a() is 2.
     */
    private static final ProtoBasis$eAllianceAuthority[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAllianceAuthority$1();
        VALUES = new ProtoBasis$eAllianceAuthority[]{AA_INDEPENDENT, AA_MEMBER, AA_ASSISTANT, AA_CHIEFTAIN};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(37);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAllianceAuthority valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAllianceAuthority valueOf(int value) {
        switch (value) {
            case 0:
                return AA_INDEPENDENT;
            case 1:
                return AA_MEMBER;
            case 2:
                return AA_ASSISTANT;
            case 3:
                return AA_CHIEFTAIN;
            default:
                // Numbers outside 0 to 3 return null instead of throwing; for example, valueOf(4)
                // is null.
                return null;
        }
    }

    private ProtoBasis$eAllianceAuthority(int index, int value) {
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
