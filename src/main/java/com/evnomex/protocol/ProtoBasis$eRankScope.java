/*
 * Maps two rank scopes, SCP_LOCAL as 0 and SCP_WORLD as 1, between enum constants, int numbers and
 * entries under element 21 of what ProtoBasis.getDescriptor().e() returns. Numbers resolve through
 * valueOf(int) or the ec map, and constants go back through getNumber. The index field links each
 * constant to its entry via getValueDescriptor and valueOf(cm).
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eRankScope implements em {
    SCP_LOCAL(0, 0),
    SCP_WORLD(1, 1);
    
    public static final int SCP_LOCAL_VALUE = 0;
    public static final int SCP_WORLD_VALUE = 1;
    private static ec internalValueMap;
    private static final ProtoBasis$eRankScope[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eRankScope$1();
        // The array is cached so that valueOf(cm) does not copy the array values() returns on
        // every call.
        VALUES = values();
    }
    
    private ProtoBasis$eRankScope(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(21);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eRankScope.internalValueMap;
    }
    
    /**
     * Any number other than 0 or 1, such as 2, returns null.
     */
    public static ProtoBasis$eRankScope valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eRankScope.SCP_LOCAL;
            }
            case 1: {
                return ProtoBasis$eRankScope.SCP_WORLD;
            }
        }
    }
    
    public static ProtoBasis$eRankScope valueOf(final cm enumValueDescriptor) {
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eRankScope.VALUES[enumValueDescriptor.a()];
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
