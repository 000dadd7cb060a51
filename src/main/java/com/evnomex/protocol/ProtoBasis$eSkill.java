/*
 * Maps five skills, numbered 0 (OPEN_TREASURE_CHEST) to 4 (PERSUASION), between enum constants,
 * int numbers and entries under element 8 of what ProtoBasis.getDescriptor().e() returns.
 * valueOf(int) and the ec map from internalGetValueMap resolve numbers, and getNumber returns
 * them. valueOf(cm) and getValueDescriptor move between a constant and its entry by the stored
 * index.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eSkill implements em {
    OPEN_TREASURE_CHEST(0, 0),
    LURK_MARCH(1, 1),
    REJUVENATION(2, 2),
    SKELETON_KEY(3, 3),
    PERSUASION(4, 4);
    
    public static final int LURK_MARCH_VALUE = 1;
    public static final int OPEN_TREASURE_CHEST_VALUE = 0;
    public static final int PERSUASION_VALUE = 4;
    public static final int REJUVENATION_VALUE = 2;
    public static final int SKELETON_KEY_VALUE = 3;
    private static ec internalValueMap;
    private static final ProtoBasis$eSkill[] VALUES;
    private final int index;
    private final int value;
    
    static {
        internalValueMap = new ProtoBasis$eSkill$1();
        VALUES = values();
    }
    
    private ProtoBasis$eSkill(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
    
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(8);
    }
    
    public static ec internalGetValueMap() {
        return ProtoBasis$eSkill.internalValueMap;
    }
    
    /**
     * Numbers of 5 and up, or below 0, return null.
     */
    public static ProtoBasis$eSkill valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return ProtoBasis$eSkill.OPEN_TREASURE_CHEST;
            }
            case 1: {
                return ProtoBasis$eSkill.LURK_MARCH;
            }
            case 2: {
                return ProtoBasis$eSkill.REJUVENATION;
            }
            case 3: {
                return ProtoBasis$eSkill.SKELETON_KEY;
            }
            case 4: {
                return ProtoBasis$eSkill.PERSUASION;
            }
        }
    }
    
    public static ProtoBasis$eSkill valueOf(final cm enumValueDescriptor) {
        // This throws IllegalArgumentException when f() is not the same object as getDescriptor();
        // otherwise a() indexes VALUES, so an a() of 2 yields REJUVENATION.
        if (enumValueDescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return ProtoBasis$eSkill.VALUES[enumValueDescriptor.a()];
    }
    
    /**
     * This is the instance form of getDescriptor, so every constant reports element 8 no matter
     * which constant is asked.
     */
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
