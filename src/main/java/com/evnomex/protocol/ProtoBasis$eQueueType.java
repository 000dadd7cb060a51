/*
 * Maps the four queue kinds, numbered 0 to 3, between enum constants, their int numbers and
 * entries under element 14 of what ProtoBasis.getDescriptor().e() returns. valueOf(int) and the ec
 * from internalGetValueMap turn a number into a constant, and getNumber turns it back. valueOf(cm)
 * and getValueDescriptor use the stored index, both into VALUES and into that element's e() list.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eQueueType implements em {
    Q_BUILD(0, 0),
    Q_UPGRADE(1, 1),
    Q_TRAINING(2, 2),
    Q_MILITARY(3, 3);
    
    public static final int Q_BUILD_VALUE = 0;
    public static final int Q_MILITARY_VALUE = 3;
    public static final int Q_TRAINING_VALUE = 2;
    public static final int Q_UPGRADE_VALUE = 1;
    private static ec internalValueMap;
    private static final ProtoBasis$eQueueType[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eQueueType$1();
        VALUES = values();
    }
    
    private ProtoBasis$eQueueType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(14);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eQueueType.internalValueMap;
    }
    
    /**
     * Any number outside 0 to 3, such as 4, returns null instead of throwing.
     */
    public static ProtoBasis$eQueueType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eQueueType.Q_BUILD;
            }
            case 1: {
                return ProtoBasis$eQueueType.Q_UPGRADE;
            }
            case 2: {
                return ProtoBasis$eQueueType.Q_TRAINING;
            }
            case 3: {
                return ProtoBasis$eQueueType.Q_MILITARY;
            }
        }
    }
    
    public static ProtoBasis$eQueueType valueOf(final cm enumValueDescriptor) {
        // This rejects a value whose f() is not the very object getDescriptor returns; after that,
        // a() selects the constant by its position in VALUES.
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eQueueType.VALUES[enumValueDescriptor.a()];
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
