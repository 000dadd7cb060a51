/*
 * Enum of ten constants, numbered 0 to 9, where each constant's index equals its number.
 * getDescriptor takes the cl at position 39 of ProtoBasis.getDescriptor().e(). valueOf(cm) accepts
 * only a cm whose f() is that cl and indexes VALUES with its a(). valueOf(int) maps a number to
 * its constant through a switch, and the $1 lookup object calls it. getNumber returns the number,
 * and getValueDescriptor returns the matching cm entry of the cl.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

public enum ProtoBasis$eAllianceTech implements em {
    AT_ADV_LUMBER(0, 0),
    AT_ADV_EXCAVATION(1, 1),
    AT_ADV_IMPLANTATION(2, 2),
    AT_ADV_METALLURGY(3, 3),
    AT_ADV_TRAINING(4, 4),
    AT_GURUOJINTANG(5, 5),
    AT_GONGQIBUBEI(6, 6),
    AT_KUAIMAJIABIAN(7, 7),
    AT_MIAOSHOUHUICHUN(8, 8),
    AT_MARKSMANSHIP(9, 9);
    
    /**
     * The _VALUE constants are listed by name, so their numbers appear out of order. Each one
     * matches the number given to the constant of the same name.
     */
    public static final int AT_ADV_EXCAVATION_VALUE = 1;
    public static final int AT_ADV_IMPLANTATION_VALUE = 2;
    public static final int AT_ADV_LUMBER_VALUE = 0;
    public static final int AT_ADV_METALLURGY_VALUE = 3;
    public static final int AT_ADV_TRAINING_VALUE = 4;
    public static final int AT_GONGQIBUBEI_VALUE = 6;
    public static final int AT_GURUOJINTANG_VALUE = 5;
    public static final int AT_KUAIMAJIABIAN_VALUE = 7;
    public static final int AT_MARKSMANSHIP_VALUE = 9;
    public static final int AT_MIAOSHOUHUICHUN_VALUE = 8;
    private static ec internalValueMap;
    /**
     * Filled in index order, so VALUES[9] is AT_MARKSMANSHIP and VALUES[5] is AT_GURUOJINTANG.
     * valueOf(cm) depends on this order.
     */
    private static final ProtoBasis$eAllianceTech[] VALUES;
    private final int index;
    private final int value;

    static {
        internalValueMap = new ProtoBasis$eAllianceTech$1();
        VALUES = new ProtoBasis$eAllianceTech[]{AT_ADV_LUMBER, AT_ADV_EXCAVATION, AT_ADV_IMPLANTATION, AT_ADV_METALLURGY, AT_ADV_TRAINING, AT_GURUOJINTANG, AT_GONGQIBUBEI, AT_KUAIMAJIABIAN, AT_MIAOSHOUHUICHUN, AT_MARKSMANSHIP};
    }

    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(39);
    }

    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    public static ProtoBasis$eAllianceTech valueOf(cm desc) {
        if (desc.f() == getDescriptor()) {
            return VALUES[desc.a()];
        }
        // A cm that belongs to another cl is refused here, before it can index VALUES.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    public static ProtoBasis$eAllianceTech valueOf(int value) {
        switch (value) {
            case 0:
                return AT_ADV_LUMBER;
            case 1:
                return AT_ADV_EXCAVATION;
            case 2:
                return AT_ADV_IMPLANTATION;
            case 3:
                return AT_ADV_METALLURGY;
            case 4:
                return AT_ADV_TRAINING;
            case 5:
                return AT_GURUOJINTANG;
            case 6:
                return AT_GONGQIBUBEI;
            case 7:
                return AT_KUAIMAJIABIAN;
            case 8:
                return AT_MIAOSHOUHUICHUN;
            case 9:
                return AT_MARKSMANSHIP;
            default:
                // Numbers outside 0 to 9 return null instead of throwing; for example, valueOf(10)
                // and valueOf(-1) are both null.
                return null;
        }
    }

    private ProtoBasis$eAllianceTech(int index, int value) {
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
