/*
 * Maps seven relationship kinds, numbered 0 (UNKNOWN) to 6 (PRE_FRIEND), between enum constants,
 * int numbers and entries under element 3 of what ProtoBasis.getDescriptor().e() returns. The ec
 * map and valueOf(int) turn numbers into constants, and getNumber turns them back.
 * getValueDescriptor and valueOf(cm) rely on index matching each constant's position in
 * declaration order.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eRelationship implements em {
    /**
     * Index and value are equal for every constant here, so a constant's number is also its
     * position in VALUES and in the entry list.
     */
    UNKNOWN(0, 0),
    OWN(1, 1),
    FRIEND(2, 2),
    ALLIED(3, 3),
    HOSTILE(4, 4),
    NATURAL(5, 5),
    PRE_FRIEND(6, 6);
    
    public static final int ALLIED_VALUE = 3;
    public static final int FRIEND_VALUE = 2;
    public static final int HOSTILE_VALUE = 4;
    public static final int NATURAL_VALUE = 5;
    public static final int OWN_VALUE = 1;
    public static final int PRE_FRIEND_VALUE = 6;
    public static final int UNKNOWN_VALUE = 0;
    private static ec internalValueMap;
    private static final ProtoBasis$eRelationship[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eRelationship$1();
        VALUES = values();
    }
    
    private ProtoBasis$eRelationship(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(3);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eRelationship.internalValueMap;
    }
    
    /**
     * Numbers outside 0 to 6 give null. 0 maps to UNKNOWN, which is a real constant, so a null
     * result and UNKNOWN are different outcomes.
     */
    public static ProtoBasis$eRelationship valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eRelationship.UNKNOWN;
            }
            case 1: {
                return ProtoBasis$eRelationship.OWN;
            }
            case 2: {
                return ProtoBasis$eRelationship.FRIEND;
            }
            case 3: {
                return ProtoBasis$eRelationship.ALLIED;
            }
            case 4: {
                return ProtoBasis$eRelationship.HOSTILE;
            }
            case 5: {
                return ProtoBasis$eRelationship.NATURAL;
            }
            case 6: {
                return ProtoBasis$eRelationship.PRE_FRIEND;
            }
        }
    }
    
    public static ProtoBasis$eRelationship valueOf(final cm enumValueDescriptor) {
        // The check on f() is by identity, so only a value belonging to this type's own descriptor
        // object gets past it.
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eRelationship.VALUES[enumValueDescriptor.a()];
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
