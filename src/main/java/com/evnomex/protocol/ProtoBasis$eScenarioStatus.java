/*
 * Maps scenario status, with 0 for SS_UNOPENED, 1 for SS_DOING and 2 for SS_FINISHED, between enum
 * constants, int numbers and entries under element 46 of what ProtoBasis.getDescriptor().e()
 * returns. valueOf(int) and the ec map resolve numbers, and getNumber returns them. The index
 * field connects each constant to its entry through getValueDescriptor and valueOf(cm).
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eScenarioStatus implements em {
    SS_UNOPENED(0, 0),
    SS_DOING(1, 1),
    SS_FINISHED(2, 2);
    
    public static final int SS_DOING_VALUE = 1;
    public static final int SS_FINISHED_VALUE = 2;
    public static final int SS_UNOPENED_VALUE = 0;
    private static ec internalValueMap;
    private static final ProtoBasis$eScenarioStatus[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eScenarioStatus$1();
        VALUES = values();
    }
    
    /**
     * The first argument is the position used with VALUES and the e() list, and the second is the
     * number getNumber reports; they match for all three constants.
     */
    private ProtoBasis$eScenarioStatus(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(46);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eScenarioStatus.internalValueMap;
    }
    
    /**
     * Any number other than 0, 1 or 2 returns null.
     */
    public static ProtoBasis$eScenarioStatus valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eScenarioStatus.SS_UNOPENED;
            }
            case 1: {
                return ProtoBasis$eScenarioStatus.SS_DOING;
            }
            case 2: {
                return ProtoBasis$eScenarioStatus.SS_FINISHED;
            }
        }
    }
    
    public static ProtoBasis$eScenarioStatus valueOf(final cm enumValueDescriptor) {
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eScenarioStatus.VALUES[enumValueDescriptor.a()];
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
