/*
 * Enum of six constants, numbered 0 to 5, where each constant's index equals its number.
 * getDescriptor takes the cl at position 40 of ProtoBasis.getDescriptor().e(). valueOf(cm) accepts
 * only a cm whose f() is that cl and indexes VALUES with its a(). valueOf(int) switches on the
 * number, and the $1 lookup object calls it.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAuditResult implements em {
    AR_UNKNOWN(0, 0),
    AR_AGREE(1, 1),
    AR_REJECT(2, 2),
    AR_PENDING(3, 3),
    AR_QUIT(4, 4),
    AR_KICK(5, 5);
    
    /**
     * The _VALUE constants are listed by name rather than by number. Each one equals the number of
     * the constant with the same name.
     */
    public static final int AR_AGREE_VALUE = 1;
    public static final int AR_KICK_VALUE = 5;
    public static final int AR_PENDING_VALUE = 3;
    public static final int AR_QUIT_VALUE = 4;
    public static final int AR_REJECT_VALUE = 2;
    public static final int AR_UNKNOWN_VALUE = 0;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[5] is AR_KICK and VALUES[3] is AR_PENDING.
     */
    private static final ProtoBasis$eAuditResult[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAuditResult$1();
        VALUES = new ProtoBasis$eAuditResult[]{AR_UNKNOWN, AR_AGREE, AR_REJECT, AR_PENDING, AR_QUIT, AR_KICK};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(40);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAuditResult valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAuditResult valueOf(int value) {
        switch (value) {
            case 0:
                return AR_UNKNOWN;
            case 1:
                return AR_AGREE;
            case 2:
                return AR_REJECT;
            case 3:
                return AR_PENDING;
            case 4:
                return AR_QUIT;
            case 5:
                return AR_KICK;
            default:
                // Numbers outside 0 to 5 return null instead of throwing; for example, valueOf(6)
                // is null.
                return null;
        }
    }

    private ProtoBasis$eAuditResult(int index, int value) {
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
