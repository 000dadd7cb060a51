/*
 * Resolves numbers to ProtoBasis$eRelationship constants through valueOf(int), so unmatched
 * numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eRelationship$1 implements ec {
    public ProtoBasis$eRelationship findValueByNumber(final int n) {
        return ProtoBasis$eRelationship.valueOf(n);
    }
}
