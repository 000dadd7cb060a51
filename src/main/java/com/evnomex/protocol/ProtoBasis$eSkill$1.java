/*
 * Resolves numbers to ProtoBasis$eSkill constants through valueOf(int); unmatched numbers give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eSkill$1 implements ec {
    public ProtoBasis$eSkill findValueByNumber(final int n) {
        return ProtoBasis$eSkill.valueOf(n);
    }
}
