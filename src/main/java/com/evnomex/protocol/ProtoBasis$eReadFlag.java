/*
 * Maps the read flag, RF_UNREAD as 0 and RF_READ as 1, between enum constants, int numbers and
 * entries under element 29 of what ProtoBasis.getDescriptor().e() returns. valueOf(int) and the ec
 * map from internalGetValueMap resolve numbers, and getNumber returns them. The per-constant index
 * ties each constant to its entry through getValueDescriptor and valueOf(cm).
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eReadFlag implements em {
    RF_UNREAD(0, 0),
    RF_READ(1, 1);
    
    /**
     * These hold the same numbers as the constants' values, kept as compile-time constants for use
     * as switch labels.
     */
    public static final int RF_READ_VALUE = 1;
    public static final int RF_UNREAD_VALUE = 0;
    private static ec internalValueMap;
    private static final ProtoBasis$eReadFlag[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eReadFlag$1();
        VALUES = values();
    }
    
    private ProtoBasis$eReadFlag(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(29);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eReadFlag.internalValueMap;
    }
    
    /**
     * Numbers other than 0 and 1 return null, not an exception.
     */
    public static ProtoBasis$eReadFlag valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eReadFlag.RF_UNREAD;
            }
            case 1: {
                return ProtoBasis$eReadFlag.RF_READ;
            }
        }
    }
    
    public static ProtoBasis$eReadFlag valueOf(final cm enumValueDescriptor) {
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eReadFlag.VALUES[enumValueDescriptor.a()];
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
